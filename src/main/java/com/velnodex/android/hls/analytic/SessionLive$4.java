/*
 * Listens for events on behalf of a SessionLive and does one of two jobs, chosen by classId. With
 * classId 0 it reads each event payload as an AnalyticPayload and merges its VAST or VMAP ad
 * breaks into session.mAdBreaks. Any other classId treats the payload as TimedMetadata and passes
 * it to onTimedMetadataImpl. Both jobs lock the session, the same monitor its synchronized methods
 * use, so they never interleave with watchdog timers or playback callbacks.
 */
package com.velnodex.android.hls.analytic;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.xml.AnalyticPayload;
import com.velnodex.android.xml.VastPayload;
import com.velnodex.android.xml.VmapPayload;
import com.velnodex.hls.TimedMetadata;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;

import java.util.Collection;
import java.util.List;

import util.xml.XmlKt;

public final class SessionLive$4 implements EventListener {
	public final SessionLive session;
	// 0 handles analytic payloads, otherwise timed metadata
	public final int classId;
	
	public SessionLive$4(final SessionLive session, final int classId) {
		this.classId = classId;
		this.session = session;
	}
	
	/**
	 * Holding the session lock keeps metadata processing from running alongside an advert-end or
	 * break-end watchdog.
	 */
	private void handleTimedMetadata(final Event event) {
		final SessionLive session = this.session;
        final TimedMetadata tm = (TimedMetadata) event.mPayload;

        synchronized (session)
		{
			XmlKt.d(32, Lang.getLogTag(), "(Session:" + Integer.toHexString(System.identityHashCode(session)) + ") Received metadata: " + tm + ", timestamp: " + tm.mTimestamp);
            session.onTimedMetadataImpl(tm);
		}
	}
	
	@Override
	public final void handle(Event event) {
		switch (this.classId) {
		case 0:
			SessionLive session = this.session;
			AnalyticPayload payload = (AnalyticPayload)event.mPayload;
			
			synchronized (session) {
				// scheduleAdvertEnd derives its fallback timer from this value: a retry of 8000
				// gives max((8000+1)>>1, 2500) = 4000 ms, while 3000 gives 2500 ms.
				session.mTargetDuration = payload.mRetry;

				if (payload.mIsVast) {
					AdBreak adbreak = ((VastPayload)payload).mAdbreak;
					// A VAST payload with no adverts is ignored entirely: no listeners are told
					// and pending metadata stays pending.
					boolean isSuccess = adbreak.mAdverts.size() > 0;
					if (isSuccess) {
						session.mAdBreaks.add(adbreak);
						XmlKt.d(256, Lang.getLogTag(), "Received " + adbreak.getAdverts().size() + " adverts in VAST, new ad break size:" + session.mAdBreaks.size());

						for (LogAnalyticEventListener l : (Collection<LogAnalyticEventListener>) session.getListeners("vast")) {
							((LogAnalyticEventListener)l).onVastReceived((VastPayload)payload);
						}

						// process pending metadata in case it was received before the ad break
						if (session.mPendingTimedMetadata != null) {
							XmlKt.d(32, Lang.getLogTag(), "Process pending metadata: " + session.mPendingTimedMetadata);
		                    // Metadata for an unknown advert is parked as pending, so it is
		                    // replayed once the break that may contain it has arrived, and then
		                    // cleared so it is not replayed twice.
		                    session.onTimedMetadataImpl(session.mPendingTimedMetadata);
							session.mPendingTimedMetadata = null;
						}
					}
				} else {
					for(AdBreak adbreak : (List<AdBreak>) ((VmapPayload) payload).mAdBreaks) {
						// discard ad breaks with neither adverts nor time based tracking
						if (adbreak.mAdverts.size() <= 0 && adbreak.mTimeBasedTrackingMap.size() <= 0) {
							Log.w(Lang.getLogTag(), "Discarding empty ad break");
							continue;
						}
						
						// keep ad breaks containing at least one advert
						if (adbreak.mAdverts.size() > 0) {
							session.mAdBreaks.add(adbreak);
							XmlKt.d(256, Lang.getLogTag(), "Processed " + adbreak.getAdverts().size() + " adverts in VMAP ad break, new ad break size:" + session.mAdBreaks.size());
						} else {
							// no adverts: only schedule the ad break tracking
							session.scheduleAdBreakTrackingReport(adbreak.getTimeBasedTrackingReport("breakStart"));
							
							// A break with tracking but no adverts is never stored, so only its
							// start and end reports are scheduled.
							session.scheduleAdBreakTrackingReport(adbreak.getTimeBasedTrackingReport("breakEnd"));
						}	
					}

					if (session.mAdBreaks.size() > 0) {
						// Listeners are shown the head of the session's list, which may be a break
						// left over from an earlier payload rather than one from this VMAP.
						VastPayload vp = new VastPayload((AdBreak) session.mAdBreaks.get(0), payload.mRaw, payload.mRetry);
                        for (LogAnalyticEventListener l : (Collection<LogAnalyticEventListener>) session.getListeners("vast")) {
                            (l).onVastReceived(vp);
                        }
					}

					// process pending metadata in case it was received before the ad break
					if (session.mPendingTimedMetadata != null) {
						// Unlike the VAST branch, pending metadata is replayed here even when no
						// break was added.
						XmlKt.d(32, Lang.getLogTag(), "Process pending metadata: " + session.mPendingTimedMetadata);
	                    session.onTimedMetadataImpl(session.mPendingTimedMetadata);
						session.mPendingTimedMetadata = null;
					}
					
				}

			}
			break;
		default:
			this.handleTimedMetadata(event);
			break;
		}
		
	}
}
