/*
 * Checks CallableUtil.execute under a one-second limit with three tasks that finish late, at once
 * and never.
 */
package com.esri.arcgis.discovery.admin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The timed parallel run that MetricManager.updateStatConfig hands its per-machine tasks to. */
public class CallableUtilTest {

    @Test(timeout = 10000L)
    public void futuresFollowTaskOrderAndUnfinishedTasksAreCancelled() throws Exception {
        CountDownLatch never = new CountDownLatch(1);
        Callable<String> slow = () -> {
            Thread.sleep(200L);
            return "slow";
        };
        // Waits on a latch that nothing counts down, so it is still running at the one-second
        // limit and gets cancelled.
        Callable<String> stuck = () -> {
            never.await();
            return "stuck";
        };
        List<Callable<String>> tasks = Arrays.asList(slow, () -> "fast", stuck);

        List<Future<String>> futures = CallableUtil.execute(tasks, 1L, TimeUnit.SECONDS);

        assertEquals(3, futures.size());
        // fast finishes before slow yet sits at index 1, because futures keep task order, not
        // completion order; both are done, so get does not block.
        assertEquals("slow", futures.get(0).get());
        assertEquals("fast", futures.get(1).get());
        assertTrue(futures.get(2).isCancelled());
    }
}
