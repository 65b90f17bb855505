/*
 * Runs a batch of tasks on a fresh pool per call and blocks until all of them finish or the
 * timeout passes.
 */
package com.esri.arcgis.discovery.admin.util;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Runs tasks in parallel with a time limit. */
public final class CallableUtil {
    private CallableUtil() {
    }

    /** Runs the tasks on a pool, cancels those not done within the timeout, and returns their futures. */
    public static <T> List<Future<T>> execute(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        // A new cached pool per call, so tasks start on their own threads instead of queuing
        // behind one another.
        ExecutorService pool = Executors.newCachedThreadPool();
        try {
            // Futures come back in the collection's iteration order; tasks unfinished at the
            // timeout are cancelled, so get on them throws CancellationException.
            return pool.invokeAll(tasks, timeout, unit);
        } finally {
            // Shut down in finally so the pool takes no new work even when invokeAll throws.
            pool.shutdown();
        }
    }
}
