/*
 * Wraps a session and a tracking report so that, when run, both go to Session._access$000 on
 * whatever thread executes the task. A thrown exception is logged and not rethrown.
 */
package com.velnodex.android.hls.analytic;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.TrackingReport;

/**
 *    Fires the URLs of an ad break tracking report on the session's executor.
 */
public final class Session$1 implements Runnable
{
    public final Session        session;
    public final TrackingReport report;

    public Session$1(Session session, TrackingReport report)
    {
        this.session = session;
        this.report = report;
    }

    @Override
    public final void run()
    {
        try
        {
            Session._access$000(session, report);
        }
        catch (Exception e1)
        {
            // Only the message is logged, so the stack trace of a failed ping is lost.
            Log.e( Lang.getLogTag(), "Unable to ping ad break tracking report Url:" + e1.getMessage());
        }
    }
}
