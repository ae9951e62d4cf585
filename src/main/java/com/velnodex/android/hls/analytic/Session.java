package com.velnodex.android.hls.analytic;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.hls.analytic.advert.LinearCreative;
import com.velnodex.android.hls.analytic.advert.TrackingReport;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.hls.player.PlayerState;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import util.xml.XmlKt;

/**
 *    This class provides base functionality for session objects.
 *    Session classes correspond to respective actual playback
 *    session/HLS mode/stream type objects.
 * @exclude
 */
public abstract class Session 
{
    /**
     * Shared by every session: tasks submitted here run one at a time, in submission order, across
     * all sessions.
     */
    public static final ExecutorService                EXECUTOR = Executors.newSingleThreadExecutor();


    public String                                      mAnalyticsUrl;
    /**
     * Per-session ping scheduler; shutdown() stops it and sets it to null, after which every
     * schedule method returns without doing anything.
     */
    public ScheduledExecutorService                    mExecutor = Executors.newSingleThreadScheduledExecutor();
    public final CopyOnWriteArraySet<LogAnalyticEventListener> mListeners = new CopyOnWriteArraySet<>();
    public AdBreak                                     mCurrentAdBreak;
    public Advert                                      mCurrentAdvert;
    public String                                      mPlayerUrl;
    public boolean                                     mInAdBreak;
    /**
     * Synchronized wrapper: single calls are atomic, but iterating it still needs a lock on the
     * list.
     */
    public final List<AdBreak>                         mAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>());
    public PlaybackState                               mPlaybackState = PlaybackState.INITIALISING;
    public boolean                                     mPlaybackBuffering = false;
    public long                                        mPlayhead = 0;
    public long                                        mLastPlayhead = 0;
    public final Session$SessionProperties             mSessionProperties;
    public Session$State                               mState = Session$State.NOT_INITIALISED;
    /**
     * Defaults to 6000, the same unit as other millisecond values here, until a subclass sets it.
     */
    public int                                         mTargetDuration = 6000;
    /**
     * Stays 0 until completeWithStatus records a result; -12 is written only for NO_ANALYTICS with
     * a secondary URL present.
     */
    public int                                         mResultCode = 0;


    /**
     * The Session constructor also examines
     * the current SDK version for logging purposes.
     * @exclude
     */
    public Session(Session$SessionProperties properties)
    {
        new ArrayList<>();
        Log.d( Lang.getLogTag(), "Velnodex SDK version: 2.15.6");
        mSessionProperties = properties;
    }


    /**
     * Fires every URL of an ad break tracking report.
     * @hide
     */
    public static void _access$000(Session session, TrackingReport report)
    {
        // Throws NullPointerException at once when session is null, before any URL is requested.
        session.getClass();
        XmlKt.d( 16, Lang.getLogTag(), "Firing URLs for report: " + report.mTrackingEvent );
        for (String url : (List<String>) report.getTrackingUrls())
        {
            // Properties are re-read for each URL, so a user agent changed mid-loop applies to the
            // remaining requests.
            Session$SessionProperties properties = session.mSessionProperties;
            properties.getProtectedConnection();
            String userAgent = properties.getUserAgent();
            properties.getMaxNumberOfHttpRedirects();
            HttpConnection.get(new HttpRequest(url, userAgent), null);
        }
    }

    /**
     * Pings every URL of an advert tracking report.
     * @hide
     */
    public static void _access$100(Session session, Advert advert, int breakDuration, TrackingReport report)
    {
        session.getClass();
        // A null advert or report is skipped quietly rather than failing the scheduled task.
        if ( advert != null && report != null ) 
        {
            XmlKt.d( 16, Lang.getLogTag(), "Firing URLs for report: " + report.mTrackingEvent );
            for (String urlString : (List<String>) report.getTrackingUrls()) 
            {
                session.pingUrl(advert, report.mTrackingEvent, urlString, session.mSessionProperties, breakDuration);
            }
        }
    }


    /**
     * Records the completion status and falls back to the secondary url
     * when the session isn't initialised.
     * @hide
     */
    public final void completeWithStatus(Session$State status, int resultCode)
    {
        mState = status;
        mResultCode = resultCode;

        // Any state other than INITIALISED switches playback to the secondary URL, but only if one
        // is set; otherwise mPlayerUrl is left unchanged.
        if ( status != Session$State.INITIALISED && !TextUtils.isEmpty( mSessionProperties.getSecondaryUrl()) )
        {
            mPlayerUrl = mSessionProperties.getSecondaryUrl();
            Log.w( Lang.getLogTag(), "Setting Player Url to Secondary: " + mPlayerUrl );
            mResultCode = mState == Session$State.NO_ANALYTICS ? -12 : mResultCode;
        }
    }
    
    /**
     * Fires all due tracking reports for the current advert
     * at the current playhead position.
     * @hide
     */
    public final void fireAllDueTrackingReports(final long position)
    {
        Advert advert = null;
        Collection<Map.Entry<Integer, String>> schedule;
    
        // An inactive advert fires nothing even if its schedule has due offsets.
        if ((advert = mCurrentAdvert) != null && advert.mActive) // check the global advert status flag
        {
            XmlKt.d( 16, Lang.getLogTag(), "Scheduling due tracking events for advert: " + advert.mId + " at: " + position );
            schedule = Collections.unmodifiableMap(advert.mSchedule).entrySet();
            // Offsets up to 10 ahead of the playhead count as due, e.g. position 990 fires an
            // entry at offset 1000.
            final int GRACE_PERIOD = 10;
    
            for ( Iterator<Map.Entry<Integer, String>> i = schedule.iterator(); i.hasNext(); ) 
            {
                Map.Entry<Integer, String> entry = i.next();
                int offset = entry.getKey();
    
                // Every entry at or below the window fires on each call; repeats are stopped only
                // by scheduleTrackingReport skipping reports whose mActive is false.
                if (position + GRACE_PERIOD >= offset) 
                {
                    List<TrackingReport> reports = advert.getTrackingReports((entry.getValue()));
                    XmlKt.d( 16, Lang.getLogTag(), "Tracking reports retrieved (" + entry.getValue() + "): " + reports.size() );
                    for ( Iterator<TrackingReport> i2 = reports.iterator(); i2.hasNext(); ) 
                    {
                        TrackingReport report = i2.next();
                        // Passes mCurrentAdvert, re-read here, not the local copy, so a change of
                        // advert during the loop takes effect at once.
                        scheduleTrackingReport(mCurrentAdvert, report);
                    }
                }
            }
        }
    }

    /**
     * @hide
     */
    public final void fireLinearReport(final String trackingEvent)
    {
        Advert advert = mCurrentAdvert;
        if (advert != null && !TextUtils.isEmpty(trackingEvent))
        {
            TrackingReport report = null;
            LinearCreative creative = advert.mLinearCreative;

            // Click tracking has no stored report; one is built from the click URLs and is skipped
            // when that list is empty.
            if (trackingEvent.equals("ClickTracking"))
            {
                List<String> clickTracking = (List<String>) creative.mVideoClicks.mClickTrackings;
                if (!clickTracking.isEmpty())
                {
                    report = new TrackingReport(trackingEvent, advert.mNonVelnodexId, clickTracking);
                }
            }
            else
            {
                report = (TrackingReport) creative.mTrackingMap.get(trackingEvent);
            }
            if (report != null)
            {
                // Forces the report active so user-driven events such as pause or resume can fire
                // again after an earlier firing.
                report.mActive = true;
                scheduleTrackingReport(advert, report);
            }
        }
    }

    /**
     * Gets the current ad break for this HLS
     * manifest/stream/session/etc.
     * @return the current ad break
     * @hide
     */
    public final synchronized AdBreak getCurrentAdBreak()
    {
        return mCurrentAdBreak;
    }
    
    
    /**
     * Gets the current advert for this HLS
     * manifest/stream/session/etc.
     * @return the current advert
     * @hide
     */
    public final synchronized Advert getCurrentAdvert()
    {
        return mCurrentAdvert;
    }
    
    
    /**
     * Gets the listeners list for an analytic event
     * @param analyticEvent the analytic event
     * @return the listeners list
     * @hide
     */
    public final Collection<LogAnalyticEventListener> getListeners(final String analyticEvent)
    {
        Collection<LogAnalyticEventListener> listeners = null;
        
        // An empty or null event name gets no listeners; any other name gets all of them, because
        // listeners are not filtered by event.
        if (TextUtils.isEmpty(analyticEvent))
        {
            listeners = Collections.emptyList();
        }
        else
        {
            listeners = mListeners;
        }
        return listeners;
    }

    /**
     * Has the current analytic object's play-head crossed into an ad break?
     * @hide
     */
    public final synchronized boolean isInAdBreak()
    {
        return mInAdBreak;
    }

    /**
     * @hide
     */
    public synchronized void onPlaybackBufferingEnd() 
    {
        mPlaybackBuffering = false;
    }

    /**
     * @hide
     */
    public synchronized void onPlaybackBufferingStart() 
    {
        mPlaybackBuffering = true;
    }

    /**
     * Fires a pause report unless playback is already paused.
     * @hide
     */
    public synchronized void onPlaybackPause() {

        // Only the change into PAUSED fires "pause", so repeated pause calls send one report.
        if (this.mPlaybackState != PlaybackState.PAUSED)
        {
            fireLinearReport("pause");
        }
        mPlaybackState = PlaybackState.PAUSED;
    }

    /**
     * Fires a resume report if playback was paused or stopped.
     * @hide
     */
    public synchronized void onPlaybackStart() 
    {
        String event = null;
        if ( mPlaybackState == PlaybackState.PAUSED || 
             mPlaybackState == PlaybackState.STOPPED )
        {
            event = "resume";
        }
        
        if ( event != null ) 
        {
            fireLinearReport(event);
        }
        mPlaybackState = PlaybackState.PLAYING;
    }

    /**
     * Fires a closeLinear report unless playback is already stopped
     * or still initialising.
     * @hide
     */
    public synchronized void onPlaybackStop()
    {
        // Stopping before playback began, or stopping twice, sends no closeLinear report.
        if ( mPlaybackState != PlaybackState.STOPPED &&
                mPlaybackState != PlaybackState.INITIALISING )
        {
            fireLinearReport("closeLinear");
        }
        mPlaybackState = PlaybackState.STOPPED;
    }
    
    /**
     * Handles a player state change and fires the matching linear reports.
     * @exclude
     */
    public synchronized void onPlayerStateChange(final PlayerState event) 
    {
        PlaybackState playbackState = event.mPlaybackState;
        
        // A repeated state is dropped here, so the handlers below see only changes.
        if ( playbackState == mPlaybackState ) // track state changes
        {
            return; // state hasn't changed
        }
        XmlKt.d( 4096, Lang.getLogTag(), "New playback state: " + playbackState.toString() + (playbackState == PlaybackState.PLAYHEAD_UPDATE ? ": " + event.mPlaybackPosition : ""));
        switch (playbackState)
        {
            case BUFFERING_START:
                onPlaybackBufferingStart();
                break;
            case BUFFERING_END:
                onPlaybackBufferingEnd();
                break;
            case PLAYING:
                onPlaybackStart();
                break;
            case PAUSED:
                onPlaybackPause();
                break;
            case STOPPED:
                onPlaybackStop();
                break;
            default :
                break;
        }
    }
    
    
    /**
     * Schedules the pinging of an ad break tracking report and disables the report
     * @param trackingReport is the tracking report to schedule
     */
    public final synchronized void scheduleAdBreakTrackingReport(final TrackingReport trackingReport)
    {
        if(mExecutor == null || trackingReport == null)
        {
            return;
        }

        // Runs at once on the session executor; the report is disabled whether or not the task
        // succeeds.
        mExecutor.schedule(new Session$1(this, trackingReport), 0, TimeUnit.MILLISECONDS);
        trackingReport.mActive = false;
    }


    /**
     * Schedule a pingUrl event
     * @param advert the advert the report belongs to
     * @param report the tracking report event to schedule
     * @hide
     */
    public final synchronized void scheduleTrackingReport(final Advert advert, final TrackingReport report) 
    {
        if(mExecutor == null || advert == null || report == null)
        {
            return; // fail silently
        }

        if (!report.mActive)
        {
            XmlKt.d( 16, Lang.getLogTag(), "Report (" + report.mTrackingEvent + ") is inactive, returning");
            return;
        }

        final String event = report.mTrackingEvent;

        // Listeners are told about every URL before any ping is scheduled, even when no ad break
        // exists and nothing is pinged.
        for ( LogAnalyticEventListener listener : getListeners(event) ) 
        {
            for (String url : (List<String>) report.getTrackingUrls())
            {
                XmlKt.d( 16, Lang.getLogTag(), "raise tracking report: " + event + " url: " + url );
                listener.onTrackingUrlCalled(advert, event, url);
            }
        }

        XmlKt.d( 16, Lang.getLogTag(),
                "Report is active, scheduling ping(" + report.mTrackingEvent + "): " +
                report.mAdvertIdentifier + " with " + report.getTrackingUrls().size() + " URL(s)");
    
        // A copy is scheduled so that later changes to the current advert do not affect the queued
        // ping.
        final Advert currentAdvertCopy = new Advert( advert );
    
        synchronized (this) 
        {
            AdBreak currentAdBreak = getCurrentAdBreak();
            
            // if there is a current AdvertBreak, Schedule the Ping
            if (currentAdBreak != null) 
            {
                final int breakDuration = currentAdBreak.mDuration;
                // The break duration is captured now, while the lock is held, and not when the
                // task runs.
                mExecutor.schedule(new Session$2(this, currentAdvertCopy, breakDuration, report), 0, TimeUnit.MILLISECONDS);
            }
            else
            {
                Log.e( Lang.getLogTag(), "Unable to schedule ping: no current adbreak");
            }
            // Only time-based reports are disabled after firing; others stay active and can fire
            // again.
            if (TrackingReport.isTimeBased(report.mTrackingEvent))
            {
                report.mActive = false;
                XmlKt.d( 16, Lang.getLogTag(), "Report is now disabled: " + report.mTrackingEvent);
            }
        }
    }

    /**
     * Set the polling base url based on property/returned url and forced https flag
     * If the forced https flag is set, and the property/returned url is
     * http*, then the polling url is replaced with an https instance
     * @param  url the url to set the poller to
     */
    public final void setAnalyticsUrl(final String url) 
    {
        mAnalyticsUrl = (mSessionProperties.getForceHttpsPolling() ? url.replaceFirst("^http://", "https://") : url);
    }

    /**
     * @param adBreak is the current VAST ad break in play
     * @hide
     */
    public final synchronized void setCurrentAdBreak(final AdBreak adBreak)
    {
        mCurrentAdBreak = adBreak;
    }
    
    
    /**
     * @param advert is the current advert in play
     * @hide
     */
    public final synchronized void setCurrentAdvert(final Advert advert)
    {
        mCurrentAdvert = advert;
    }

    /**
     * Shut down the analytics session instance
     * @hide
     */
    public synchronized void shutdown() 
    {
        XmlKt.d( 256, Lang.getLogTag(), "Session shutdown" );

        // Runs before the executor is cleared, so a closeLinear report may still be scheduled; it
        // is queued on an executor that is then shut down.
        onPlaybackStop();

        if (mExecutor != null)
        {
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    /**
     * Called on the executor thread once for each tracking URL.
     */
    public abstract void pingUrl(Advert pAdvert, String pEvent, String pUrl, Session$SessionProperties sessionProperties, int pAdPodDuration);
}
