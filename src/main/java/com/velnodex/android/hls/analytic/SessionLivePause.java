package com.velnodex.android.hls.analytic;

import android.text.TextUtils;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.hls.analytic.advert.TrackingReport;
import com.velnodex.android.xml.AnalyticPoller;
import com.velnodex.android.xml.PausePoller;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.hls.player.PlayerState;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

import util.xml.XmlKt;

/**
 * Represents the session model for Analytics on Live Pause streams.  
 */
public final class SessionLivePause extends Session {

	// Url to use when polling for live pause/analytic xml.
	public String mPauseUrl;
	// Timer object to run analytic polling.
	public AnalyticPoller mAnalyticPoller;
	//Timer object to run live pause polling.
	public PausePoller mPausePoller;
	//Holds the Program Date Time of the first tagged video segment.
	public Date mPdtInitial;
	//Holds the Program Date Time of the first segment of the current stream window.  
	public Date mPdtStart;
	//Holds the latest Program Date Time.
	public Date mPdtEnd;


	/**
	 * Initialises a pause session.
	 * @param props
	 */
	public SessionLivePause(Session$SessionProperties props) {
		super(props);
	}

	/**
	 * Finds the break the given playhead value falls within, if any.
	 * @param playhead 
	 * @return a break if located, null otherwise.
	 */
	public final synchronized AdBreak currentBreak(long playhead) {
		for (AdBreak adBreak : (List<AdBreak>) mAdBreaks) {	
			// The break range is half-open, so a playhead equal to start plus duration is outside
			// it. A zero-duration break never matches.
			if ((adBreak.mStartMillis <= playhead)	&& (playhead < (adBreak.mStartMillis + adBreak.mDuration)))
				return(adBreak);
		}
		return(null);
	}



	/**
	 * Determines the window start time, this is necessary if we require an offset to apply
	 * to the playhead in order to align it properly with the stream time.
	 *
	 * @return The window start time in milliseconds.
	 */
	public final long getWindowStart() {

		long streamStart = 0L;

		if(mPdtStart!=null) {
			streamStart = mPdtStart.getTime();
		}

		long pdtBase = 0L;

		if(mPdtInitial!=null) {
			pdtBase = mPdtInitial.getTime();
		}

		// Offset of the current window start from the first tagged segment; a null date counts as
		// 0. Example: initial at 10:00:00.000 and start at 10:02:30.000 gives 150000.
		return(streamStart-pdtBase);
	}


	/**
	 * Main session model heartbeat handler method.
	 *
	 * @param playhead of current video stream.
	 */
	public final synchronized void handleHeartbeat(long playhead) {
		XmlKt.d(128, Lang.getLogTag(), "playhead: " + playhead);
		mPlayhead = playhead;
		AdBreak playerBreak = currentBreak(playhead);
		// CONTENT -> BREAK
		if (getCurrentAdBreak() == null) {
			if (playerBreak != null) {
				XmlKt.d(128, Lang.getLogTag(), "CONTENT -> BREAK (playhead:" + playhead + ")");
				// This repeats the outer null check. The break is set before the breakStart report
				// and listeners fire, so it is set only once per entry.
				if(getCurrentAdBreak()==null) {
					setCurrentAdBreak(playerBreak);
				TrackingReport trackingReport = playerBreak.getTimeBasedTrackingReport("breakStart");
	if ((trackingReport != null) && (trackingReport.mActive))
						scheduleAdBreakTrackingReport(trackingReport);

	for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("breakstart"))
		listener.onAdvertBreakStart(playerBreak);
				}

			
	// The advert lookup casts the playhead to int, so positions past Integer.MAX_VALUE
	// milliseconds wrap.
	onAdvertStart(playerBreak.getAdvert((int) playhead));
			}
		}
		// BREAK -> CONTENT
		else if (playerBreak == null) {
			XmlKt.d(128, Lang.getLogTag(), "BREAK -> CONTENT (playhead:" + playhead + ")");
			// The advert end must come before the break end, because onAdvertBreakEnd clears the
			// current break.
			onAdvertEnd(getCurrentAdvert());
			onAdvertBreakEnd(getCurrentAdBreak());
		}
		// WITHIN BREAK
		else {
			Advert advert = getCurrentAdBreak().getAdvert((int)playhead);
			
			if(advert != null) {	// Good practice to check that the playhead is indeed within one of the adverts.
				// ADVERT -> ADVERT
				if (advert != getCurrentAdvert()) {
					XmlKt.d(128, Lang.getLogTag(), "ADVERT -> ADVERT (playhead:" + playhead + ")");
					onAdvertEnd(getCurrentAdvert());
					onAdvertStart(advert);
				}
				// Fire all due time based Ad tracking events
				else {
					// The offset is relative to the advert start and clamped at 0, so a playhead
					// slightly before the advert start fires nothing early.
					fireAllDueTrackingReports(Math.max(playhead - getCurrentAdvert().mStartMillis, 0L));
				}
			}
		}
	}

	/**
	 * A seek notification will have already been handled and the playhead will have moved. 
	 * We therefore must track the current & last playhead values to monitor media transitions. 
	 * The Session model must be updated.
	 *
	 * @param newPosition
	 */
	public final synchronized void handlePostSeek(long newPosition) {
		// mLastPlayhead is captured by onPlayerStateChange before the heartbeat updates mPlayhead,
		// so it holds the position from before the jump.
		long oldPosition = mLastPlayhead;
		XmlKt.d(128, Lang.getLogTag(), "handlePostSeek: " + oldPosition + " -> " + newPosition);
		if (getCurrentAdBreak() == null) {
			AdBreak newBreak = currentBreak(newPosition);
			if(newBreak != null) {	// CONTENT -> BREAK
				XmlKt.d(128, Lang.getLogTag(), "handlePostSeek: CONTENT -> BREAK");
				Advert newAdvert = newBreak.getAdvert((int)newPosition);	// get the Advert
				// If seek advanced beyond 1/2 second, prevent any tracking reports up to the end of this Advert...
				if(newAdvert != null && (newPosition - newAdvert.mStartMillis)>500L) {	
					// Landing more than 500 ms into an advert suppresses its tracking. Landing at
					// 500 ms or less still tracks it as if from the start.
					newAdvert.mActive = false;	// ... this will prevent any form of tracking.
				}
			} else {	// within content, nothing to do
				XmlKt.d(128, Lang.getLogTag(), "handlePostSeek: within content");
			}
		}
		else {	// currently within an AdBreak...
			handlePostSeekForAdbreak(oldPosition, newPosition);
		}
	}

	/**
	 * Deal with post seek operation when playback is in an advert break.
	 * @param oldPosition start seek position.
	 * @param newPosition where the seek has advances the playhead.
	 */
	public final void handlePostSeekForAdbreak(long oldPosition, long newPosition) {
		// This is not synchronized itself; it relies on the caller, handlePostSeek, holding the
		// lock.
		AdBreak newBreak = currentBreak(newPosition);
		// BREAK -> CONTENT
		if(newBreak==null) {
			XmlKt.d(128, Lang.getLogTag(), "handlePostSeek: BREAK -> CONTENT");
			Advert oldAdvert = getCurrentAdBreak().getAdvert((int)oldPosition);
			if(oldAdvert != null) {
				// Only the advert is deactivated here. The break and advert are closed by the
				// following heartbeat's BREAK -> CONTENT branch.
				oldAdvert.mActive = false;	// Disable further tracking on the advert being left
			}
		}
		// BREAK -> BREAK
		else if(newBreak != getCurrentAdBreak()){
			XmlKt.d(128, Lang.getLogTag(), "handlePostSeek: BREAK -> BREAK");
			Advert oldAdvert = getCurrentAdBreak().getAdvert((int)oldPosition);
			if(oldAdvert != null) {
				oldAdvert.mActive = false;	// Disable further tracking on the advert being left
			}
			onAdvertEnd(getCurrentAdvert());
			onAdvertBreakEnd(getCurrentAdBreak());
			Advert newAdvert = newBreak.getAdvert((int)newPosition);	// Get the current advert in the new Break
			// If seek advanced beyond 1/2 second, prevent any tracking reports up to the end of this Advert...
			if(newAdvert != null && (newPosition - newAdvert.mStartMillis)>500L) {	
				// The old break has been ended above, so the next heartbeat takes the
				// CONTENT -> BREAK path into the new break.
				newAdvert.mActive = false;	// ... this will prevent any form of tracking.
			}
		}
		// start and end are within the same break
		else {
			Advert newAdvert = getCurrentAdBreak().getAdvert((int)newPosition);
					
			if(newAdvert != null) {	// Good practice to check that the position is indeed within one of the adverts.				
				// The current advert is deactivated even for a seek within the same advert, so its
				// remaining reports never fire.
				if(getCurrentAdvert() != null) getCurrentAdvert().mActive = false;	// Disable further tracking on the current advert

				if(newAdvert != getCurrentAdvert()) {	// ADVERT -> ADVERT

					XmlKt.d(128, Lang.getLogTag(), "handlePostSeek: ADVERT -> ADVERT");
					// If seek advanced beyond 1/2 second, prevent any tracking reports up to the end of this Advert...
					if((newPosition - newAdvert.mStartMillis)>500L) {	
						newAdvert.mActive = false;	// ... this will prevent any form of tracking.
					}
				} else {	// within advert, nothing to do
					XmlKt.d(128, Lang.getLogTag(), "handlePostSeek: within advert");
				}
			}
		}
	}

	/**
	 * Starts live pause polling when playback is paused.
	 *
	 * @see com.velnodex.android.xml.PausePoller
	 */
	@Override
	public final synchronized void onPlaybackPause() {

		// The previous state is captured before super changes mPlaybackState, so the log can show
		// both states.
		PlaybackState prev = mPlaybackState;

		super.onPlaybackPause();

		if(mPausePoller!=null) {
			mPausePoller.start();
		}

		XmlKt.d(256, Lang.getLogTag(), "Current state: " + prev + ", New state: " + mPlaybackState);
	}

	/**
	 * Stops live pause polling when resuming from pause, and starts analytic polling
	 * if it is not already running.
	 *
	 * @see com.velnodex.android.xml.AnalyticPoller
	 */
	@Override
	public final synchronized void onPlaybackStart() {

		PlaybackState prev = mPlaybackState;

		// A repeated start while already PLAYING does nothing beyond logging.
		if (prev != PlaybackState.PLAYING) {

			if (prev == PlaybackState.PAUSED) {
				if(mPausePoller!=null) {
					// Pause polling runs only between a pause and the next start.
					mPausePoller.stop();
				}
			}

			super.onPlaybackStart();

			// mRunning keeps the analytic poller from being started twice across pause and resume
			// cycles.
			if ((mAnalyticPoller != null) && !mAnalyticPoller.mRunning) {
				mAnalyticPoller.start();
			}
		}

		XmlKt.d(256, Lang.getLogTag(), "Current state: " + prev + ", New state: " + mPlaybackState);
	}

	/**
	 * Handler for player state changes; playhead updates drive seek detection and the heartbeat.
	 */
	@Override
	public final synchronized void onPlayerStateChange(PlayerState state) {

		if(state.mPlaybackState==PlaybackState.PLAYHEAD_UPDATE) {

			XmlKt.d(128, Lang.getLogTag(), "New position:" + state.mPlaybackPosition);

			// While paused, mLastPlayhead is kept, so the jump is measured from the position
			// before the pause.
			if(mPlaybackState != PlaybackState.PAUSED) {
				mLastPlayhead = mPlayhead;
			}
			// The position is narrowed through intValue before widening back to long.
			long newPosition = state.mPlaybackPosition.intValue();

			//Check that this is a seek and not a 'normal' video progression
			if((mLastPlayhead!=0)&&(Math.abs(newPosition-mLastPlayhead)>1000L)) {
				// A jump of more than 1000 ms between updates is treated as a seek. The first
				// update, with mLastPlayhead at 0, is never a seek.
				handlePostSeek(newPosition);
			}

			// The seek is processed first so that the deactivated adverts are already in place
			// when the heartbeat reaches them.
			handleHeartbeat(newPosition);
		}
		// super runs last, after this class has updated its own state.
		super.onPlayerStateChange(state);
	}

	/**
	 * 
	 * @param advert The current advert.
	 * @param key The tracking key for the current type of ping.
	 * @param urlTemplate The URI that we wish to "Ping"
	 * @param props Session configuration settings.
	 * @param playhead Current position in the video.
	 */
	@Override
	public final void pingUrl(Advert advert, String key, String urlTemplate, Session$SessionProperties props, int playhead) {

		if(advert == null) {
			return;
		}

		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(urlTemplate)) {
			return;
		}

		String assetUri = advert.mLinearCreative.mAssetUri;
		// [CONTENTPLAYHEAD] uses the session playhead field, while [YO:ACTUAL_DURATION] uses the
		// playhead argument.
		String ph = Lang.millisToTimeString((int) mPlayhead);

		try {
			assetUri = URLEncoder.encode(assetUri, "UTF-8");
			ph = URLEncoder.encode(ph, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// If encoding fails, the raw values are substituted unencoded.
			ex.printStackTrace();
		}

		// Generate some junk to ensure cache busting in URL
		int cb = new Random().nextInt(100000000) + 10000000;
		String cacheBusting = Integer.toString(cb);
		String actualDuration = Lang.millisToTimeString(playhead);

		String actualUrl = urlTemplate;

		actualUrl = actualUrl.replace("[ASSETURI]", assetUri);
		actualUrl = actualUrl.replace("[CACHEBUSTING]", cacheBusting);
		actualUrl = actualUrl.replace("[CONTENTPLAYHEAD]", ph);
		actualUrl = actualUrl.replace("[YO:ACTUAL_DURATION]", actualDuration);

		XmlKt.d(16, Lang.getLogTag(), "PingUrl: " + actualUrl);

		mSessionProperties.getProtectedConnection();
		String useragent = props.getUserAgent();
		props.getMaxNumberOfHttpRedirects();
		HttpRequest request = new HttpRequest(actualUrl, useragent);

		// No response callback is passed, so the ping result is not observed.
		HttpConnection.get(request, null);
	}

	/**
	 * Handler for the advert break end.
	 * @param breakInfo is the break that has just ended.
	 */
	public final synchronized void onAdvertBreakEnd(AdBreak breakInfo) {
		if (breakInfo != null) {
			TrackingReport trackingReport = breakInfo.getTimeBasedTrackingReport("breakEnd");
			
			if ((trackingReport != null) && (trackingReport.mActive))
				scheduleAdBreakTrackingReport(trackingReport);
		}

		for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("breakend"))
			listener.onAdvertBreakEnd(breakInfo);

		// The break is cleared after the listeners run, so listeners can still see it as current.
		setCurrentAdBreak(null);
	}

	/**
	 * Handler for advert start.
	 * @param advertInfo
	 */
	public final void onAdvertStart(Advert advertInfo) {

		if (getCurrentAdvert() != null) {
			// A start while another advert is current is ignored, so onAdvertEnd must run first to
			// switch adverts.
			return;
		}

		setCurrentAdvert(advertInfo);

		for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("advertstart")) {
			listener.onAdvertStart(advertInfo);
		}

		if ((advertInfo != null) && (advertInfo.mActive)) {
			if(mCurrentAdvert != null) {
				scheduleTrackingReport(mCurrentAdvert, mCurrentAdvert.mImpressions);
			}
			// Passing 0 fires reports due at the advert's start offset.
			fireAllDueTrackingReports(0L);
		}
	}


	/**
	 * Handler for advert end.
	 * @param advertInfo is the advert that has just ended.
	 */
	public final synchronized void onAdvertEnd(Advert advertInfo) {
		if ((advertInfo != null) && (advertInfo.mActive)) {
			// The duration is multiplied by 1000, so it is taken as seconds, unlike the
			// millisecond break bounds used elsewhere.
			fireAllDueTrackingReports(getCurrentAdvert().mStartMillis + getCurrentAdvert().mDuration * 1000);
		}

		for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("advertend")) {
			listener.onAdvertEnd(advertInfo);
		}

		if (advertInfo != null) {
			// Deactivating the advert here stops any later tracking for it, including after a seek
			// back into it.
			advertInfo.mActive = false;
		}

		setCurrentAdvert(null);
	}
}
