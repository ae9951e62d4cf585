/*
 * One listener class serves four owners, and classId chooses the handler: pause-poll responses
 * (0), player state changes for a Session (1), VMAP timeline updates for a SessionLivePause (2),
 * and analytic-poll responses for any other id. The pollers register it on their UrlPoller, so
 * each response drives the next poll. For the analytic poller it also becomes a parsed payload
 * sent to that poller's listeners. The outer field holds the owner and is cast according to
 * classId.
 */
package com.velnodex.android.xml;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.LogAnalyticEventListener;
import com.velnodex.android.hls.analytic.Session;
import com.velnodex.android.hls.analytic.SessionLivePause;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.hls.player.PlayerState;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;
import com.velnodex.util.net.HttpResponse;
import com.velnodex.util.poller.UrlPoller;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import util.xml.XmlKt;

/**
 * Event listener shared by several owners, the class id selects the handler:
 * 0 pause poller, 1 session player state, 2 live pause timeline, otherwise analytic poller
 */
public final class PausePoller$1 implements EventListener
{
	public final Object outer;
	public final int classId;

		@Override
		public final void handle(Event event)
		{
			switch(this.classId){
				case 0:
				{

					PausePoller self = (PausePoller) this.outer;
					HttpResponse response = (HttpResponse) event.mPayload;

					// Once the pause poller is stopped, a late response is ignored and no further
					// poll is scheduled.
					if(!self.mRunning)
						return;

					// Any 2xx status counts as success here, unlike the analytic branch, which
					// accepts only 200.
					if(response.mStatus >= 200 && response.mStatus < 300)
					{
						TreeMap<String, java.util.List<String>> headers = response.mHeaderMap;
						java.util.List<String> values = headers == null ? null : headers.get("Retry-After");
						// Retry-After is read as seconds, possibly fractional, and defaults to 10;
						// a value of 2.5 schedules the next poll after 2500 ms.
						Double retry = values == null ? 10.0 : Double.valueOf(values.get(0));
						((UrlPoller) self.mUrlPoller).pollDelayed((int) (1000.0 * retry.doubleValue()));
						XmlKt.d(4, Lang.getLogTag(), "(Pause) Poll again in: " + retry + " secs");
					}
					else
					{
						XmlKt.d(4, Lang.getLogTag(),  "(Pause) Poll failed, poll again in: " + "10.0" + " secs");
						((UrlPoller) self.mUrlPoller).pollDelayed(10 * 1000);
					}

					break;

				}
				case 1:
				{
					Session self = (Session) this.outer;
					((Session) self).onPlayerStateChange((PlayerState) event.mPayload);
					break;

				}
				case 2:
				{
					SessionLivePause self = (SessionLivePause) this.outer;
					VmapPayload vmapPayLoad = (VmapPayload) event.mPayload;

					synchronized (self)
					{
						// Update live stream properties
						self.mPdtStart = vmapPayLoad.mPdtStart;
						self.mPdtEnd = vmapPayLoad.mPdtEnd;
						// The first window start seen is kept as the reference for the end value
						// logged below; it is set again only while it is still null.
						if (self.mPdtInitial == null)
						{
							self.mPdtInitial = self.mPdtStart;
						}

						// Assign new advert data, if any
						java.util.List<AdBreak> adbreaks = ((VmapPayload) vmapPayLoad).mAdBreaks;

						// There are new adbreaks
						if (adbreaks.isEmpty() == false)
						{
							XmlKt.d(64, Lang.getLogTag(), "Received: " + adbreaks.size() + " new ad breaks, new window size:" + vmapPayLoad.mStreamDuration + ", start:" + self.getWindowStart() + ", end:" + ((self.mPdtEnd != null ? self.mPdtEnd.getTime() : 0L) - (self.mPdtInitial != null ? self.mPdtInitial.getTime() : 0L)));

							java.util.List<AdBreak> newAdBreaks = adbreaks;

							for (AdBreak adbreak : newAdBreaks)
							{
								// If empty discard
								if (adbreak.getAdverts().isEmpty() && adbreak.mTimeBasedTrackingMap.isEmpty())
								{
									Log.w(Lang.getLogTag(), "Discarding empty ad break");
								} else
								{
									XmlKt.d(64, Lang.getLogTag(), "New Ad break, start:" + adbreak.mStartMillis + ", duration:" + adbreak.mDuration);
									self.mAdBreaks.add(adbreak);
								}
							}
						}
						// There are no new adbreaks
						else
						{
							XmlKt.d(64, Lang.getLogTag(), "Received no new ad breaks, new window size:" + vmapPayLoad.mStreamDuration + ", start:" + self.getWindowStart() + ", end:" + ((self.mPdtEnd != null ? self.mPdtEnd.getTime() : 0L) - (self.mPdtInitial != null ? self.mPdtInitial.getTime() : 0L)));
						}

						// Remove any adbreaks no longer in the viewable window
						for (int i = self.mAdBreaks.size(); --i >= 0;)
						{
							AdBreak currentBreak = (AdBreak) self.mAdBreaks.get(i);

							// A break is kept while its end is after the window start. One
							// starting at 5000 with duration 30000 ends at 35000, so it survives a
							// window start of 30000 and is removed at 40000.
							if (currentBreak.mStartMillis + currentBreak.mDuration > self.getWindowStart())
								continue;

							XmlKt.d(64, Lang.getLogTag(), "Removing adbreak, start:" + currentBreak.mStartMillis + ", duration:" + currentBreak.mDuration);

							// Expired adbreak still in place when dispatching AdvertBreakEnd event for current adbreak
							AdBreak currentAdBreak = self.currentBreak(self.mPlayhead);
							if (currentBreak == currentAdBreak)
							{
								XmlKt.d(64, Lang.getLogTag(), "Removing the current adbreak ");
								Advert currentAdvert = currentAdBreak.getAdvert((int) self.mPlayhead);
								if (currentAdvert != null) currentAdvert.mActive = false;
								self.onAdvertBreakEnd(currentBreak);
							}

							self.mAdBreaks.remove(i);
						}

						// Forward event to listeners
						for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) self.getListeners("vmap"))
						{
							listener.onTimelineUpdateReceived(vmapPayLoad);
						}
					}
					break;

				}
				default:
				{

					AnalyticPoller self = (AnalyticPoller) this.outer;
					HttpResponse response = (HttpResponse) event.mPayload;

					Date date = new Date();
					// Seconds since the epoch, used only in the log line.
					Long now = (date.getTime() / 1000);
					XmlKt.d(4, Lang.getLogTag(),  "XML content returned at: " + now.toString());

					Session session = (Session) self.mSession;
					int loadInterval = session.mTargetDuration;
					java.lang.String info = "";

					// Only a running poller schedules another poll; a response that arrives after
					// shutdown is still parsed and may notify listeners.
					if(self.mRunning){
						// Any status other than 200 retries after the session target duration and
						// skips parsing.
						if(response.mStatus != 200){
							XmlKt.d(4, Lang.getLogTag(),  "Analytic Poll failed, poll again in: " + session.mTargetDuration + " millis");

							((UrlPoller) self.mUrlPoller).pollDelayed(session.mTargetDuration);
							return;
						}
						else
						{
							java.util.TreeMap headerMap = response.mHeaderMap;

							java.util.List requestedWaitTime = null;

							if (headerMap != null)
							{
								requestedWaitTime = (java.util.List) headerMap.get("Retry-After");
							}

							java.lang.Integer requestedWaitSeconds = requestedWaitTime == null
								? null
									: Lang.toInteger((java.lang.String) requestedWaitTime.get(0));

							// Retry-After is taken as whole seconds, so 6 gives 6000 ms. When the
							// header is absent or Lang.toInteger returns null, the target duration
							// is used, and the same value becomes the payload's retry interval.
							loadInterval = requestedWaitSeconds == null
								? session.mTargetDuration
									: requestedWaitSeconds * 1000;
							((UrlPoller) self.mUrlPoller).pollDelayed(loadInterval);
							info = ", Analytic Poller scheduled in: " + loadInterval + " millis";
						}
					}



					if ((XmlKt.DEBUG_FLAGS & 8) > 0)
					{
						XmlKt.d(8, Lang.getLogTag(), "XML data: " + new String(response.getContent()));
					}

					AnalyticPayload analytic = XmlKt.parse(response.getContent(), session, loadInterval);

					if (analytic == null)
					{
						XmlKt.d(4, Lang.getLogTag(), "Analytic Poll complete, no data" + info);
						// Clearing the last response means the next non-null payload is always
						// sent, even if it matches the one before.
						self.mLastResponse = null;

					}
					else
					{
						String analytics = analytic.mIsVast ? "(VAST) " : "(VMAP) ";

						// The payload classes compare class and raw bytes, so an identical body is
						// not sent again, while a VAST and a VMAP payload never match.
						if (analytic.equals(self.mLastResponse))
						{
							XmlKt.d(4, Lang.getLogTag(), "Analytic Poll complete, content unchanged" + info);

						}
						else
						{
							XmlKt.d(4, Lang.getLogTag(), analytics + "Analytic Poll complete, new data" + info);
							self.mLastResponse = analytic;
							((EventSourceImpl) self.mEventSourceDelegate).notify(analytic);
						}
					}

					break;
				}
			}
		}

	public PausePoller$1(Object outer, int classId)
	{
		this.classId = classId;
		this.outer = outer;
	}
}
