/*
 * Builds a live or live-pause analytic session from a finished playlist request and hands it to a
 * listener. The constructor's argument order sets classId and so picks the branch in run. Each
 * branch checks the transfer status and payload before it sets any URLs. On failure it records a
 * result code. On success it stores the player and analytics URLs, sets the session's completion
 * state and attaches an AnalyticPoller. Every branch of run sends exactly one Event to callback,
 * and in the pause branch a missing pause URL is reported with a plain SessionLive instead.
 */
package com.velnodex.android.hls.analytic;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.xml.AnalyticPoller;
import com.velnodex.android.xml.PausePoller;
import com.velnodex.android.xml.PausePoller$1;
import com.velnodex.android.xml.PlaylistPayload;
import com.velnodex.util.Constant;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.TransferDetails;

import util.xml.XmlKt;

/**
 * Each instance runs once, and all four fields are fixed at construction.
 */
public final class SessionLive$2 implements Runnable {
	public final Session$SessionProperties properties;
	public final TransferDetails details;
	public final PlaylistPayload payload;
	public final EventListener callback;
	
	// 0 creates a live session, 1 creates a live pause session
	public final int classId;
	
	/**
	 * This argument order selects the plain live branch (classId 0).
	 */
	public SessionLive$2(final Session$SessionProperties properties, final TransferDetails details, final PlaylistPayload payload, final EventListener callback) {
		this.classId = 0;
		this.properties = properties;
		this.details = details;
		this.payload = payload;
		this.callback = callback;
	}
	
	/**
	 * Callback comes first here, which selects the live-pause branch (classId 1) even though the
	 * parameter types match the other constructor.
	 */
	public SessionLive$2(final EventListener callback, final Session$SessionProperties properties, final TransferDetails details, final PlaylistPayload payload) {
		this.classId = 1;
		this.callback = callback;
		this.properties = properties;
		this.details = details;
		this.payload = payload;
	}

	@Override
	public final void run() {
		SessionLive session;
		TransferDetails details;
		PlaylistPayload payload;
		EventListener callback;
		boolean failed;
		switch (this.classId) {
		case 0:
			session = new SessionLive(this.properties);
			details = this.details;
			payload = this.payload;
			callback = this.callback;
			
			// Only statuses in the range 200 to 399 with no transport error count as success, so
			// 304 passes while 199, 404 or any error code fails.
			failed = (details.mStatus < 200) ||
					 (details.mStatus >= 400) ||
					 (details.mError != Constant.ResponseErrorCode.NONE);

			if (failed || payload == null) {
				// A transport error code takes priority over the HTTP status, so status 404 with
				// error value 0 records 404, and a nonzero error value is recorded as it stands.
				int result = (details.mError.getValue() == 0) ? details.mStatus : details.mError.getValue();
				session.mResultCode = result;
				Log.e(Lang.getLogTag(), "Live proxy initialisation failed (" + session.mResultCode + ")");
			} else {
				session.mPlayerUrl = payload.mLocation;
				String analyticUrl = payload.mAnalyticUrl;
				if (TextUtils.isEmpty(analyticUrl)) {
					Log.e(Lang.getLogTag(), "Analytics URL not found in manifest payload");
					Log.w(Lang.getLogTag(), "Playlist/manifest processing unsuccessful");
					// The player URL set above is kept even though the session has no analytics.
					session.completeWithStatus(Session$State.NO_ANALYTICS, -10);
				} else {
					// store the polling parameters
					session.mInterSegmentTimeout = payload.mIntersegmentTimeout;

					// set the analytics URL
					session.setAnalyticsUrl(analyticUrl);
					session.completeWithStatus(Session$State.INITIALISED, 0);
				}

				// set up the analytics poller
				if (session.mState == Session$State.INITIALISED && session.mAnalyticsUrl != null && session.mState == Session$State.INITIALISED) {
					// The listener with classId 0 reads each poll result as an AnalyticPayload and
					// merges its ad breaks into this session.
					session.mAnalyticPoller = new AnalyticPoller(session.mAnalyticsUrl, session);
					session.mAnalyticPoller.addListener(new SessionLive$4(session, 0));
				}
			}

			// create response event object and push onto callback channel
			callback.handle(new Event(session));
			break;
		case 1:
			// The pause variant repeats the same status check but adds a pause URL and a second
			// poller.
			SessionLivePause sessionpause = new SessionLivePause(this.properties);
			details = this.details;
			payload = this.payload;
			callback = this.callback;
			

			failed = (details.mStatus < 200) ||
					 (details.mStatus >= 400) ||
					 (details.mError != Constant.ResponseErrorCode.NONE);

			if (failed || payload == null) {
				int result = (details.mError.getValue() == 0) ? details.mStatus : details.mError.getValue();
				sessionpause.mResultCode = result;
				Log.e(Lang.getLogTag(), "LivePause proxy initialisation failed (" + sessionpause.mResultCode + ")");
				// The failure path delivers here, and the success path delivers only after the
				// checks below.
				callback.handle(new Event(sessionpause));
			} else {
				// setup delegate for polling and polling parameters

			    sessionpause.setAnalyticsUrl(payload.mAnalyticUrl);
				Session$SessionProperties properties = sessionpause.mSessionProperties;
			
				if (TextUtils.isEmpty(sessionpause.mAnalyticsUrl)) {
					sessionpause.completeWithStatus(Session$State.NO_ANALYTICS, 0);

				} else {
					if (properties.getForceHttpsPolling()) {
						sessionpause.setAnalyticsUrl(sessionpause.mAnalyticsUrl.replace("http:", "https:"));											
					}

					XmlKt.d(256, Lang.getLogTag(), "Analytics URL:" + sessionpause.mAnalyticsUrl);					

					// save the player URL
					sessionpause.mPlayerUrl = payload.mLocation;


					// setup the analytics poller
					sessionpause.mAnalyticPoller = new AnalyticPoller(sessionpause.mAnalyticsUrl, sessionpause);
					
					// Poller and listener are created before the pause URL is checked, so they
					// exist even when the session is later swapped for a plain live one.
					sessionpause.mAnalyticPoller.addListener(new PausePoller$1(sessionpause, 2));


					sessionpause.mPauseUrl = payload.mPauseUrl;
					if (TextUtils.isEmpty(sessionpause.mPauseUrl)) {
						// -11 marks a missing pause URL and is checked again below to choose which
						// session to return.
						sessionpause.completeWithStatus(Session$State.INITIALISED, -11);
			
					} else {
						sessionpause.completeWithStatus(Session$State.INITIALISED, 0);						
						// A pause poller is created only when the payload carries a pause URL.
						sessionpause.mPausePoller = new PausePoller(sessionpause.mPauseUrl);			

					}
				}
				
				// When the pause URL was missing, the caller gets a new SessionLive with the same
				// analytics and player URLs instead, and the pause session's poller is not handed
				// over.
				if (sessionpause.mResultCode == -11) {
					// no pause URL -- return a plain live analytic session instead
					Session liveSession = new SessionLive(properties, sessionpause.mAnalyticsUrl, sessionpause.mPlayerUrl);
				
					liveSession.completeWithStatus(Session$State.INITIALISED, sessionpause.mResultCode);

					// create response event object and push onto callback channel
					callback.handle(new Event(liveSession));
				
				} else {			
					// create response event object and push onto callback channel
					callback.handle(new Event(sessionpause));
				}
				
			} 
			break;
		}
	}

}
