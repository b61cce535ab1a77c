/*
 * Provides device memory and CPU readings through a single retained fragment attached to the
 * current Unity activity. SharedInstance creates the fragment on first call, adds it under
 * FragmentTag, and returns that same instance afterwards. Memory comes from ActivityManager. CPU
 * load is sampled twice from /proc/stat with a short pause between the reads.
 */
package com.soldelin.core.innium;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.RandomAccessFile;

public class InniumPerformance extends Fragment
{
    private static InniumPerformance _singleton;

    public static InniumPerformance SharedInstance()
    {
        if (_singleton == null)
        {
            _singleton = new InniumPerformance();
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(_singleton, FragmentTag).commit();
        }

        return _singleton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keeps the same fragment instance when the activity is recreated, so the static reference
        // still points at the attached fragment.
        setRetainInstance(true);
    }

    public static final String FragmentTag = "InniumPerformance_Fragment";

    public double GetMemoryUsage()
    {
        ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Used memory in bytes, total minus available, returned as a double.
        return mi.totalMem - mi.availMem;
    }

    public float GetCPUUsage()
    {
        try
        {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            // The first line of /proc/stat is cpu followed by tick counters; after splitting on
            // runs of spaces, toks[4] and toks[5] are idle and iowait, and toks 1–3 and 6–8 are
            // user, nice, system, irq, softirq and steal.
            String[] toks = load.split(" +");
            long idle1 = Long.parseLong(toks[4]) + Long.parseLong(toks[5]);
            long cpu1 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            try
            {
                // Blocks the calling thread for 360 ms so the counters advance between the two
                // samples.
                Thread.sleep(360);
            }
            catch (Exception ignored) {}

            reader.seek(0);
            load = reader.readLine();
            reader.close();

            toks = load.split(" +");
            long idle2 = Long.parseLong(toks[4]) + Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // Busy ticks over total ticks in the interval: if busy rose by 30 and idle by 70, the
            // result is 30 * 100 / 100 = 30 percent.
            return (cpu2 - cpu1) * 100.0f / ((cpu2 + idle2) - (cpu1 + idle1));

        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        // Reached only after an IOException, so 0 can also mean the reading failed.
        return 0;
    }
}
