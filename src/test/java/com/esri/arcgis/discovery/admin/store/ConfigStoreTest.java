/*
 * Checks ConfigStore's in-memory metric map and its per-name locks. Each test gets a fresh store
 * on an empty temporary directory, plus a single-thread executor that holds a lock from another
 * thread.
 */
package com.esri.arcgis.discovery.admin.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.arcgis.discovery.admin.AdminException;
import com.esri.arcgis.discovery.admin.metric.Metric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The metric storage and metric locks that MetricManager's add, edit and delete rest on. */
public class ConfigStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ConfigStore store;
    private ExecutorService otherThread;

    @Before
    public void setUp() {
        store = new ConfigStore(folder.getRoot());
        otherThread = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() {
        // shutdownNow interrupts a holder still waiting on its latch, so a failed test does not
        // leave that thread blocked.
        otherThread.shutdownNow();
    }

    @Test
    public void putMetricIsFoundUntilRemoved() throws Exception {
        // The test relies on this name being what getMetricName returns, since the store keys
        // metrics by it.
        Metric metric = new Metric("requests");
        store.putMetric(metric);

        assertSame(metric, store.getMetric("requests"));
        assertTrue(store.existsMetric("requests"));
        assertArrayEquals(new Metric[] { metric }, store.getAllMetrics());

        store.removeMetric("requests");

        assertNull(store.getMetric("requests"));
        assertFalse(store.existsMetric("requests"));
        assertArrayEquals(new Metric[0], store.getAllMetrics());
    }

    /**
     * The 10-second limit fails the test instead of hanging when a lock is never freed.
     */
    @Test(timeout = 10000L)
    public void heldLockTimesOutOtherThreadsAndIsFreeOnceReleased() throws Exception {
        // held tells the test that the other thread owns the lock; release keeps it holding until
        // the test lets go.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Future<?> holder = otherThread.submit(() -> {
            store.acquireMetricLock("requests", 1000L);
            held.countDown();
            release.await();
            store.releaseMetricLock("requests");
            return null;
        });
        // Waits for the holder before trying the lock, so the timeout checks below never race its
        // acquire.
        assertTrue(held.await(5, TimeUnit.SECONDS));

        try {
            // The holder keeps the lock until release is counted down, so this 50 ms attempt must
            // time out.
            store.acquireMetricLock("requests", 50L);
            fail("the lock of another thread was taken");
        } catch (AdminException expected) {
        }
        // MetricManager releases in finally even after a failed acquire: that must not free the holder's lock.
        store.releaseMetricLock("requests");
        try {
            store.acquireMetricLock("requests", 50L);
            fail("a release by a thread without the lock freed it");
        } catch (AdminException expected) {
        }

        // A different name has its own lock, so it is free while "requests" is held.
        store.acquireMetricLock("errors", 50L);
        store.releaseMetricLock("errors");

        release.countDown();
        // Waiting on the holder's future makes sure its release has happened before the lock is
        // taken again.
        holder.get(5, TimeUnit.SECONDS);
        store.acquireMetricLock("requests", 1000L);
        store.releaseMetricLock("requests");
    }
}
