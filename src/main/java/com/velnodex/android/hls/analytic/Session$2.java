/*
 * Runnable that scheduleTrackingReport queues with zero delay on a session's scheduled executor.
 * When it runs, it passes the captured session, advert copy, break duration and report to
 * Session._access$100, which calls pingUrl once for each tracking URL. Any exception is logged
 * with its stack trace and rethrown wrapped in a RuntimeException.
 */
package com.velnodex.android.hls.analytic;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.hls.analytic.advert.TrackingReport;

/**
 *    Pings the URLs of an advert tracking report on the session's executor.
 */
public final class Session$2 implements Runnable
{
    public final Session        session;
    public final Advert         advertCopy;
    /**
     * Read from the current ad break's mDuration when the task is scheduled, then passed to
     * pingUrl as the ad pod duration.
     */
    public final int            breakDuration;
    public final TrackingReport report;

    public Session$2(Session session, Advert advertCopy, int breakDuration, TrackingReport report)
    {
        this.session = session;
        this.advertCopy = advertCopy;
        this.breakDuration = breakDuration;
        this.report = report;
    }

    @Override
    public final void run()
    {
        try
        {
            Session._access$100(session, advertCopy, breakDuration, report);
        }
        catch (Exception e1)
        {
            Log.e( Lang.getLogTag(), "Unable to ping tracking report Url:" + e1.getMessage());
            e1.printStackTrace();
            // On a scheduled executor, this exception is kept in the task's future and is not
            // thrown on the thread that scheduled the task.
            throw new RuntimeException(e1);
        }
    }
}
