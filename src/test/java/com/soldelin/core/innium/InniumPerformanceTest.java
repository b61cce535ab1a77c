/*
 * Tests InniumPerformance under Robolectric. SharedInstance gives one object that sits in the
 * current activity as a retained fragment under FragmentTag once the main looper has run. Memory
 * usage is the device's total memory minus its available memory. CPU usage is a percentage that
 * rises when threads keep cores busy.
 */
package com.soldelin.core.innium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class InniumPerformanceTest {
    @Test
    public void attachesOnceAndMeasures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        InniumPerformance performance = InniumPerformance.SharedInstance();
        assertSame(performance, InniumPerformance.SharedInstance());
        // Runs the work queued on the main looper so the fragment is attached before the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(performance, activity.getFragmentManager().findFragmentByTag(InniumPerformance.FragmentTag));
        assertTrue(performance.getRetainInstance());

        ActivityManager.MemoryInfo device = new ActivityManager.MemoryInfo();
        device.totalMem = 4_000_000_000L;
        device.availMem = 1_500_000_000L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(device);
        // 4,000,000,000 total minus 1,500,000,000 available gives 2,500,000,000 bytes in use,
        // compared with zero tolerance.
        assertEquals(2_500_000_000d, performance.GetMemoryUsage(), 0);
        float cpu = performance.GetCPUUsage();
        assertTrue("cpu " + cpu, cpu >= 0 && cpu <= 100);
    }

    @Test
    public void cpuUsageCountsTimeSpentInUserCode() throws Exception {
        AtomicBoolean measuring = new AtomicBoolean(true);
        // Spins on about half the cores: 8 processors give 4 threads, and 1 processor still gives
        // 1.
        for (int i = 0; i < Math.max(1, Runtime.getRuntime().availableProcessors() / 2); i++) {
            new Thread(() -> {
                while (measuring.get()) {
                    Thread.onSpinWait();
                }
            }).start();
        }
        // Lets the spinners run before the sample is taken.
        Thread.sleep(100);
        float cpu = new InniumPerformance().GetCPUUsage();
        measuring.set(false);
        assertTrue("cpu " + cpu, cpu > 25);
    }
}
