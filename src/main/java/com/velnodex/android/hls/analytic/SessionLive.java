package com.velnodex.android.hls.analytic;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.hls.analytic.advert.InteractiveUnit;
import com.velnodex.android.xml.AnalyticPoller;
import com.velnodex.hls.TimedMetadata;
import com.velnodex.hls.TimedMetadata.TypeWithinSegment;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.util.event.EventSource;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import util.xml.XmlKt;

/**
 * SessionLive implements the interface to Velnodex Analytic Service for live streams on Android platform.
 *
 */
public final class SessionLive extends Session
{
    public AnalyticPoller mAnalyticPoller;

    public TimedMetadata mPendingTimedMetadata;// stores first pending timed metadata
    public TimedMetadata mLastTimedMetadata;   // stores last seen timed metadata
    public ScheduledFuture mAdvertEndWatchdog; // Future used in scheduling end of advert
    public int mInterSegmentTimeout;
    public EventSource mTimedMetadataEventSource;
    public SessionLive$4 mTimedMetadataEventListener;
    private int mWatchdogGeneration;           // bumped on each cancel so a superseded timer does nothing

	/**
	 * Constructor for Session instance.
	 * 
	 * @param sessionProperties Properties for use in this session
	 */
	public SessionLive(Session$SessionProperties sessionProperties)
	{
		super(sessionProperties);
	}
	
	/**
	 * Constructor for Session instance with known analytic URL.
	 * 
	 * @param sessionProperties Properties for use in this session
	 * @param analyticUrl Analytic postback URL
	 * @param playerUrl Player playlist URL 
	 */
	public SessionLive(Session$SessionProperties sessionProperties, String analyticUrl, String playerUrl)
	{
		super(sessionProperties);
		setAnalyticsUrl(analyticUrl);
		mPlayerUrl = playerUrl;
	}
	
	/**
	 * Safe to call at any time: does nothing when no watchdog is pending, and clears the field so
	 * a later cancel is a no-op.
	 */
	public final synchronized void cancelScheduleWatchdog()
	{
		if (mAdvertEndWatchdog != null)
		{
			// Passing false lets a run() already in progress finish rather than interrupting it;
			// only a not-yet-started timer is prevented.
			mAdvertEndWatchdog.cancel(false); // false for no interrupt
			mAdvertEndWatchdog = null;
			++mWatchdogGeneration;
			XmlKt.d(1024, Lang.getLogTag(), "Cancelled watchdog timer");
		}
	}
	
	/**
	 * Finds the first advert with specified velnoDexId and removes all adverts and ad breaks preceding it,
	 * so that the advert becomes the first advert of the first ad break.
	 * @param velnoDexId velnoDexId of the advert in question
	 * @return index of the advert in the current ad break. Returns -1 if not found
	 */
	public final synchronized int getFirstAdvertIndex(final String velnoDexId)
	{
		// No ad breaks means nothing can match; callers treat -1 as "unknown advert".
		if (mAdBreaks.size() == 0)
		{
            return -1;
        }

		// find advert matching Id
		for (int i = 0; i < mAdBreaks.size(); ++i)
		{
            // The first matching advert across all breaks wins; breaks are searched in list order.
            final AdBreak adbreak = (AdBreak) mAdBreaks.get(i);
			int advertIndex = 0;
		    for (Object advert : adbreak.getAdverts())
		    {
		    	// found a matching advert
            	if (((Advert) advert).mVelnodexId.equals(velnoDexId))
            	{
            		break;
            	}
            	// After the loop advertIndex equals the advert count when no advert in this break
            	// matched.
            	++advertIndex;
		    }
		    
		    // check if we found a matching advert
		    if (advertIndex < adbreak.getAdverts().size())
		    {
				// remove all preceding adverts
				for (int j = 0; j < advertIndex; ++j)
		        {
		            // Removing index 0 advertIndex times shifts the match to the front; e.g. a
		            // match at index 2 takes two removals.
		            adbreak.mAdverts.remove(0);
		        }
				
				// remove all preceding ad breaks
				for (int j = 0; j < i; ++j)
				{
		            // Same idea for breaks, so the matching break becomes mAdBreaks.get(0), which
		            // onTimedMetadataImpl relies on.
		            mAdBreaks.remove(0);
				}
				
				// Always 0 on success, since the list was trimmed so the match is first.
				return 0;
		    }
		}
		
		return -1;
	}
	
	/**
	 * Checks if the duration of the current (filler) advert has expired, allowing for the inter-segment timeout.
	 * 
	 * @return true if filler advert has expired, false otherwise
	 */
	public final boolean hasFillerExpired()
	{
		// Note the log line dereferences getCurrentAdvert() before the null test in the return.
		long millis = System.currentTimeMillis();

		// time played so far, including the inter-segment timeout
		long duration = millis - getCurrentAdvert().mStartMillis + mInterSegmentTimeout;
		XmlKt.d(512, Lang.getLogTag(), "(FILLER CHECK) Ad duration:" + getCurrentAdvert().mDuration + ", current: " + duration);
		
		// Expired when elapsed time plus inter-segment timeout reaches the duration; e.g. start
		// 10000 ms ago, timeout 2000, duration 12000 gives 12000 >= 12000, so true.
		return (getCurrentAdvert() == null || millis - getCurrentAdvert().mStartMillis + mInterSegmentTimeout >= getCurrentAdvert().mDuration);
	}
	
	/**
	 * Method to handle advert break end events. It fires advertbreakend signal, resets adbreak/advert state variables, removes first adbreak, current adbreak/advert to null
	 */
	public final synchronized void onAdvertBreakEnd()
	{
        // Idempotent: a second end for the same break is ignored.
        if (!isInAdBreak())
		{
            return;
        }

		if (getCurrentAdBreak() != null)
        {
            // The break end report is scheduled before the flag is cleared and listeners are told.
            scheduleAdBreakTrackingReport(getCurrentAdBreak().getTimeBasedTrackingReport("breakEnd"));
        }
		mInAdBreak = false;
        
		// Listeners get the break being ended, which is still set at this point and is cleared
		// only at the end.
		for (LogAnalyticEventListener l : (Collection<LogAnalyticEventListener>) getListeners("breakend"))
		{
			((LogAnalyticEventListener)l).onAdvertBreakEnd(getCurrentAdBreak());
		}

		if (mAdBreaks.size() > 0)
		{
			// Remove the finished break itself, which may already have been trimmed from the list.
			mAdBreaks.remove(getCurrentAdBreak());
            XmlKt.d(256, Lang.getLogTag(), "Removed AdBreak, remaining: " + mAdBreaks.size());
		}

		// reset pending metadata on new ad break
		mLastTimedMetadata = null;
		// Clearing both lets the next break start sequencing from scratch instead of comparing
		// against old metadata.
		mPendingTimedMetadata = null;

		setCurrentAdvert(null);
        setCurrentAdBreak(null);
	}
	
	/**
	 * Method to handle ad break start events. It fires adbreakstart signal, sets adbreak/advert state variables
	 */
	public final synchronized void onAdvertBreakStart()
	{
		// check adbreak is not already running
        if (isInAdBreak())
		{
            // Guards against firing breakstart twice while already inside a break.
            return;
        }

		mInAdBreak = true;

		// set current AdBreak
        setCurrentAdBreak((mAdBreaks.size() > 0) ? (AdBreak) mAdBreaks.get(0) : null);
        XmlKt.d(256, Lang.getLogTag(), "AdBreak count: " + mAdBreaks.size());

        if (getCurrentAdBreak() != null)
        {
            scheduleAdBreakTrackingReport(getCurrentAdBreak().getTimeBasedTrackingReport("breakStart"));
        }
		for (LogAnalyticEventListener l : (Collection<LogAnalyticEventListener>) getListeners("breakstart"))
		{
			((LogAnalyticEventListener)l).onAdvertBreakStart(getCurrentAdBreak());
		}
	}
	
	/**
	 * Method to handle end of adverts. Fire advertend signal, fires or disables due tracking reports. Sets advert and adbreak state variables, ends the ad break or schedules its end
	 * 
	 * @param playedOut - true for played out adverts, false otherwise (e.g. ad break has ended)
	 */
	public final synchronized void onAdvertEnd(final boolean playedOut)
	{
		// Nothing to end; this makes onAdvertStart's leading onAdvertEnd(true) harmless for the
		// first advert.
		if (getCurrentAdvert() == null)
		{
            return;
        }
		
		// cancel any running timer
		cancelScheduleWatchdog();
		
		if (playedOut)
		{
			// fire all tracking due by the end of the advert
			fireAllDueTrackingReports(getCurrentAdvert().mDuration);
		} else
		{
			// abandoned advert: disable all tracking
			Log.w(Lang.getLogTag(), "Advert did not play out: ending now");
			// An abandoned advert must not fire its remaining time-based tracking later.
			getCurrentAdvert().disableAllTimeBasedTracking();
		}
		
		for (LogAnalyticEventListener l : (Collection<LogAnalyticEventListener>) getListeners("advertend"))
		{
			((LogAnalyticEventListener)l).onAdvertEnd(getCurrentAdvert());
		}
		
        InteractiveUnit iUnit = getCurrentAdvert().mLinearCreative.mInteractiveUnit;

		// remove current advert from current ad break
        getCurrentAdBreak().mAdverts.remove(getCurrentAdvert());
        XmlKt.d(256, Lang.getLogTag(), "Removed advert, remaining: " + getCurrentAdBreak().getAdverts().size());
		
		// Cleared before the break end check so that onAdvertBreakEnd and later metadata see no
		// running advert.
		setCurrentAdvert(null);
		
		// if current ad break is empty, end it now, otherwise schedule the end
        if (getCurrentAdBreak().getAdverts().isEmpty())
        {
            onAdvertBreakEnd();
        } else
		{
            // More adverts remain; the break ends only if no further metadata arrives within the
            // inter-segment timeout.
            scheduleAdvertBreakEnd();
        }
	}
	
	/**
	 * Method to handle start of advert. Sets new advert, fires advert start signals and adds trackable objects
	 * 
	 * @param advert - Advert to start
	 * @param startTime - advert start time
	 */
	public final synchronized void onAdvertStart(final Advert advert, final long startTime)
	{
		// end current advert if present
		onAdvertEnd(true);

		// start adbreak if not already running
		onAdvertBreakStart();

        // Re-read because onAdvertEnd above may have ended and removed the previous break.
        setCurrentAdBreak(mAdBreaks.size() > 0 ? (AdBreak) mAdBreaks.get(0) : null);
		if (getCurrentAdBreak() == null)
		{
			Log.e(Lang.getLogTag(), "*** AdBreak is NULL ***");
			return;
		}

		setCurrentAdvert(advert);
		// Start time is the base for filler expiry and for the tracking offsets computed from
		// metadata timestamps.
		advert.mStartMillis = startTime;
		if (advert.mFiller)
        {
            XmlKt.d(512, Lang.getLogTag(), "Filler duration countdown: " + advert.mDuration);
        }

        XmlKt.d(256, Lang.getLogTag(), "Advert count: " + getCurrentAdBreak().getAdverts().size());

		for (LogAnalyticEventListener l : (Collection<LogAnalyticEventListener>) getListeners("advertstart"))
		{
			((LogAnalyticEventListener)l).onAdvertStart(advert);
		}
		
		// add impression trackable objects and fire any immediate events
        if (mCurrentAdvert != null)
        {
            scheduleTrackingReport(mCurrentAdvert, mCurrentAdvert.mImpressions);
        }
        // An offset of 1 ms fires reports due at the very start, such as impressions just
        // scheduled.
        fireAllDueTrackingReports(1L);
	}
	
	/**
	 * Client buffering has ended. Restart expected advert durations if playing.
	 * The end of the expected advert duration (if present) is scheduled to take into account the estimated buffering time.
	 */
	@Override
	public final synchronized void onPlaybackBufferingEnd()
	{
		// Base class updates the buffering state before the advert timers are resumed.
		super.onPlaybackBufferingEnd();

		if (mPlaybackState == PlaybackState.PLAYING)
		{
			if (getCurrentAdvert() != null)
			{
				// resume the current advert
                getCurrentAdvert().ResumedAt(System.currentTimeMillis());

				// schedule the advert end accounting for estimated buffering time
				scheduleAdvertEnd(null);
			} else
			{
				scheduleAdvertBreakEnd();
			}
		}		
	}

	/**
	 * Client buffering had started. Pause expected advert durations if playing and cancel interAdvert timer.
	 * The schedule advert end is cancelled so that it is not fired while the player is still buffering (i.e. playing not occurred).
	 */
	@Override
	public final synchronized void onPlaybackBufferingStart()
	{
		super.onPlaybackBufferingStart();
		
		// If paused, the advert clock was already stopped by onPlaybackPause.
		if (mPlaybackState != PlaybackState.PAUSED)
		{
			// cancel any running timer
			cancelScheduleWatchdog();
			
			// guard for buffer events posted by Player before first metadata
			if (getCurrentAdvert() != null)
			{
				getCurrentAdvert().PausedAt(System.currentTimeMillis());			
			}
		}		
	}
	
	/**
	 * Receive pause event. Cancel any pending start timers and stop expected advert duration (if playing/buffering)
	 */
	@Override
	public final synchronized void onPlaybackPause()
	{
		if (mPlaybackState != PlaybackState.PAUSED)
		{
			super.onPlaybackPause();
			
			// cancel any running timer
			cancelScheduleWatchdog();

			// pause only if we're not buffering
			if (getCurrentAdvert() != null && !mPlaybackBuffering)
			{
				getCurrentAdvert().PausedAt(System.currentTimeMillis());		
			}
		}
	}


	/**
	 * Receive start event. Start expected advert duration if paused, schedule end of advert/ad break.
	 */
	@Override
	public final synchronized void onPlaybackStart()
	{
        // Resume only when coming out of a pause; if still buffering, onPlaybackBufferingEnd does
        // the resume.
        if ((mPlaybackState == PlaybackState.PAUSED) && !mPlaybackBuffering)
		{
			if (getCurrentAdvert() != null)
			{
				// resume the current advert
                getCurrentAdvert().ResumedAt(System.currentTimeMillis());

				// schedule the advert end
				scheduleAdvertEnd(null);
			} else
			{
				// inter advert accounting for player reporting errors and normal inter-segment
				scheduleAdvertBreakEnd();
			}
		}
		
		// Base start and poller start happen once per transition into playing.
		if (mPlaybackState != PlaybackState.PLAYING)
		{
			super.onPlaybackStart();

			// start poller if one
            if (mAnalyticPoller != null && !mAnalyticPoller.mRunning)
            {
                mAnalyticPoller.start();
            }
		}
	}

	/**
	 * Receive stop event.
	 */
	@Override
	public final synchronized void onPlaybackStop()
	{
		super.onPlaybackStop();
	}

	public final synchronized void onTimedMetadataImpl(final TimedMetadata timedMetadata)
	{
		// Metadata during buffering is dropped entirely, not queued.
		if (mPlaybackBuffering)
		{
			Log.w(Lang.getLogTag(), "Playback buffering - should not be receiving timed metadata");
			return;
		}
		
		if (timedMetadata == null || !timedMetadata.mIsAdvert)
		{
			XmlKt.d(32, Lang.getLogTag(), "Non-advert metadata: " + timedMetadata);
			return;
		}

		// cancel any pending watchdog timer & anticipate end of advert if last segment
		scheduleAdvertEnd(timedMetadata);
		
		// ignore duplicate metadata
		boolean isDuplicate = mLastTimedMetadata != null && timedMetadata.mMediaId.equals(mLastTimedMetadata.mMediaId) && 
				timedMetadata.mSegmentNumber == mLastTimedMetadata.mSegmentNumber && 
				timedMetadata.mTypeWithinSegment == mLastTimedMetadata.mTypeWithinSegment && 
				timedMetadata.mTypeWithinSegment != TimedMetadata.TypeWithinSegment.MID;
		
		if (isDuplicate)
		{
			XmlKt.d(32, Lang.getLogTag(), "Duplicate metadata: " + timedMetadata);
			return;
		}

		String velnoDexId = timedMetadata.mMediaId;

		// discard metadata for adverts which are not in a segmented ad break
		int idx = getFirstAdvertIndex(velnoDexId);
		if (idx == -1)
		{
			// this metadata is for an advert we don't recognise -- discard this metadata. Pending metadata will be considered
			
			// record in pending structure
			if (timedMetadata.isFirstInSequence())
			{
				XmlKt.d(32, Lang.getLogTag(), "Pending metadata for advert: " + velnoDexId);
				mPendingTimedMetadata = timedMetadata;
				mLastTimedMetadata = null;
			}
			
			// start adbreak
			onAdvertBreakStart();
			
			return;
		}

		// Valid because getFirstAdvertIndex moved the match into the first break at index idx
		// (always 0).
		AdBreak adBreak = (AdBreak) mAdBreaks.get(0); 
		Advert nextAdvert = (Advert) adBreak.getAdverts().get(idx);
		Advert currentAdvert = getCurrentAdvert();

		// fires advertstart and advertend if switch is required
		boolean inSequence = false;

		// check the metadata follows the last seen metadata
		if (mPendingTimedMetadata != null)
		{
			XmlKt.d(32, Lang.getLogTag(), "Pending metatdata");
			// assumes metadata events are supplied to Session in correct sequence
			inSequence = false;
		} else if (mLastTimedMetadata == null)
		{
			inSequence = true;
		} else if (!timedMetadata.mMediaId.equals(mLastTimedMetadata.mMediaId))
		{
			inSequence = timedMetadata.isFirstInSequence(); // if in another advert must be first in sequence
		} else if (timedMetadata.mSegmentNumber - mLastTimedMetadata.mSegmentNumber == 0)
		{
			inSequence = timedMetadata.mTypeWithinSegment.isInSequence(mLastTimedMetadata.mTypeWithinSegment);
		} else if (timedMetadata.mSegmentNumber - mLastTimedMetadata.mSegmentNumber > 0)
		{
			inSequence = true;
		}

		if (inSequence)
		{
			mLastTimedMetadata = timedMetadata;

            if (timedMetadata.isFirstInSequence()) // start
			{
                onAdvertStart(nextAdvert, System.currentTimeMillis());
			} else if (timedMetadata.mTypeWithinSegment == TimedMetadata.TypeWithinSegment.END && // end
                    timedMetadata.mSegmentNumber == timedMetadata.mSegmentCount)
			{
				// Filler adverts are not ended here; they end only via hasFillerExpired.
				if (currentAdvert != null && !currentAdvert.mFiller)
				{
					// normal advert end
					onAdvertEnd(true);
				}
			} else // continue
			{
				if (currentAdvert != null)
				{
					if (timedMetadata.mTypeWithinSegment == TimedMetadata.TypeWithinSegment.END && currentAdvert.mFiller && hasFillerExpired())
					{
                        // end of segment and filler duration has expired, meaning advert has ended
                        XmlKt.d(512, Lang.getLogTag(), "Filler expired, ending advert and break");
                        
						onAdvertEnd(true);
					} else
					{
						// Tracking offset from advert start; clamped at 0 when the metadata
						// timestamp precedes the recorded start.
						long mils = timedMetadata.mTimestamp - currentAdvert.mStartMillis;
                        if (mils < 0)
                        {
                            mils = 0;
                        }
                        fireAllDueTrackingReports(mils);
					}
				} else
				{
                    onAdvertBreakStart();
                }
			}
		} else
		{
			XmlKt.d(32, Lang.getLogTag(), "Metadata out of sequence");

			// clear any pending metadata
			mPendingTimedMetadata = null;

			// and force set last timed metadata
			mLastTimedMetadata = timedMetadata;

            if (currentAdvert == null)
            {
                // start the advert if it is first in sequence, otherwise don't
                if (timedMetadata.isFirstInSequence())
                {
                    onAdvertStart(nextAdvert, System.currentTimeMillis());
                } else
                {
                    scheduleAdvertBreakEnd();
                }
            } else if (!currentAdvert.mVelnodexId.equals(nextAdvert.mVelnodexId))
			{
				// force end of advert and start of next advert if it is the first in sequence
				onAdvertEnd(false);
				if (timedMetadata.isFirstInSequence())
				{
                    onAdvertStart(nextAdvert, System.currentTimeMillis());
				}
			}
		}
	}

	/**
	 * Ping a url using a GET request
	 * @param ad advert object used to substitute playback session variables
	 * @param reason reason for the ping
	 * @param url URL to ping
	 * @param sessionProperties SessionProperties object
	 * @param timeMillis playhead time in milliseconds
	 */
	@Override
	public final void pingUrl(Advert ad, String reason, String url, Session$SessionProperties sessionProperties, int timeMillis)
	{
		if (ad == null || TextUtils.isEmpty(reason) || TextUtils.isEmpty(url))
		{
			return;
		}

		String encodedAssetUri = ad.mLinearCreative.mAssetUri;
		String contentPlayhead = "00:00:00";

		try
		{
			encodedAssetUri = java.net.URLEncoder.encode(encodedAssetUri, "UTF-8");
			contentPlayhead = java.net.URLEncoder.encode(contentPlayhead, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// Substitute uninitialised variable sources statically (cachebusting & actual_duration)
		Random generator = new Random();				
		// Yields 10000000 to 109999999, so the value has eight or nine digits.
		String cachebusting = Integer.toString(generator.nextInt(100000000) + 10000000);
		String actualDuration = Lang.millisToTimeString(timeMillis);		

		String pingUrl = url.replace("[ASSETURI]", encodedAssetUri);
		pingUrl = pingUrl.replace("[CACHEBUSTING]", cachebusting);
		pingUrl = pingUrl.replace("[CONTENTPLAYHEAD]", contentPlayhead);
		pingUrl = pingUrl.replace("[YO:ACTUAL_DURATION]", actualDuration);

		XmlKt.d(16, Lang.getLogTag(), "Ping report url: " + pingUrl);
		
		// The return values of these two property reads are not used.
		mSessionProperties.getProtectedConnection();
		String userAgent = sessionProperties.getUserAgent();
		sessionProperties.getMaxNumberOfHttpRedirects();
		
		HttpRequest req = new HttpRequest(pingUrl, userAgent);
		// Fire-and-forget: a null callback means the response is ignored.
		HttpConnection.get(req, null);
	}

    /**
     * Advert break end is scheduled here when segmented content is streamed.
     * The watchdog timer ensures a reasonable timeout for event data where a gap in time has ensued
     */
	public final synchronized void scheduleAdvertBreakEnd()
	{
        // cancel any running timer
        cancelScheduleWatchdog();
        if (mExecutor != null)
        {
            // Any running watchdog was cancelled above, so at most one timer is pending at a time.
            final int generation = mWatchdogGeneration;
            mAdvertEndWatchdog = mExecutor.schedule(new Runnable()
            {
                public void run()
                {
                    synchronized (SessionLive.this)
                    {
                        if (generation == mWatchdogGeneration)
                        {
                            onAdvertBreakEnd();
                        }
                    }
                }
            }, mInterSegmentTimeout, TimeUnit.MILLISECONDS);
            XmlKt.d(1024, Lang.getLogTag(), "Scheduled adbreak end watchdog timer: " + mInterSegmentTimeout + "ms");
        }
	}
	
    /**
     * Schedule the end of an advert (segmented or unsegmented)
     *
     * @param metadata last metadata received, if any
     */
	public final synchronized void scheduleAdvertEnd(TimedMetadata metadata)
	{
        // cancel any running timer
        cancelScheduleWatchdog();

        if (mExecutor != null)
        {
            // allow for client buffering (1/2 target duration)
            int duration = Math.max((mTargetDuration + 1) >> 1, 2500);

            // unless it is the normal last segment where we use interSegmentTimeout
            if (metadata != null)
            {
                if (metadata.mTypeWithinSegment == TimedMetadata.TypeWithinSegment.END)
                {
                    // A segment END marker shortens the wait to the inter-segment timeout.
                    duration = mInterSegmentTimeout;
                }
            }

            final int generation = mWatchdogGeneration;
            mAdvertEndWatchdog = mExecutor.schedule(new Runnable()
            {
                public void run()
                {
                    // Firing means no further metadata arrived in time, so the advert is treated
                    // as abandoned.
                    synchronized (SessionLive.this)
                    {
                        if (generation == mWatchdogGeneration)
                        {
                            onAdvertEnd(false);
                        }
                    }
                }
            }, duration, TimeUnit.MILLISECONDS);
            XmlKt.d(1024, Lang.getLogTag(), "Scheduled advert end watchdog timer: " + duration + "ms");
        }
	}

	/**
	 * Releases the session's listeners, timers and poller
	 */
	@Override
	public final synchronized void shutdown()
	{
		super.shutdown();

		if (mTimedMetadataEventSource != null)
		{
            // Detach first so no metadata reaches a session that is being torn down.
            mTimedMetadataEventSource.removeListener(mTimedMetadataEventListener);
		}
		mTimedMetadataEventListener = null;
		
		// cancel any scheduled timers and event sources
		cancelScheduleWatchdog();

		if (mAnalyticPoller != null)
		{
			mAnalyticPoller.shutdown();
			mAnalyticPoller = null;
		}
		XmlKt.d(256, Lang.getLogTag(), "resources released");
	}

}
