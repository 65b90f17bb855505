/*
 * Reads a per-thread job id: each thread sees only the value stored for itself, and it counts as
 * running an async job exactly when that value is non-null.
 */
package com.esri.arcgis.discovery.admin.system;

/** Tells whether the current thread runs an asynchronous job, and which. */
public final class AsyncJobsManager {
    private static final ThreadLocal<String> ASYNC_JOB_ID = new ThreadLocal<>();

    private AsyncJobsManager() {
    }

    /** The id of the async job the current thread runs, or null when it runs none. */
    public static String getAsyncJobId() {
        return ASYNC_JOB_ID.get();
    }

    public static boolean isJobAsync() {
        return ASYNC_JOB_ID.get() != null;
    }
}
