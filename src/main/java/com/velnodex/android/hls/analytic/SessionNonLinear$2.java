/*
 * Handles an HTTP response event by the classId fixed at construction. Id 0 treats owner as a
 * SessionNonLinear and parses the body as VMAP. Id 1 stores the body as text on an IframeResource
 * owner, and any other id stores raw bytes on a StaticResource owner. Each branch first updates
 * the owner or logs the failure, then passes callback a new Event wrapping theSession, so the
 * callback runs on success and failure alike. theSession is cast to Session for id 0 and to
 * Resource otherwise.
 */
package com.velnodex.android.hls.analytic;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.IframeResource;
import com.velnodex.android.hls.analytic.advert.Resource;
import com.velnodex.android.hls.analytic.advert.StaticResource;
import com.velnodex.android.xml.VmapPayload;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.net.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;

import util.xml.XmlKt;

/**
 * Event proxy used within the SDK when interacting with the networking framework
 * responsible for making requests and creating responses.
 *
 */
public final class SessionNonLinear$2 implements EventListener {

	public final Object theSession;

	public final EventListener callback;

	public final Object owner;

	/**
	 * Chooses the branch in handle: 0 for VMAP, 1 for iframe resources, any other value for static
	 * resources. owner and theSession must have the matching types, or the casts in handle throw
	 * ClassCastException.
	 */
	public final int classId;

	public SessionNonLinear$2(final Object owner, final EventListener callback, final Object session, final int id) {
		classId = id;
		this.owner = owner;
		this.callback = callback;
		this.theSession = session;
	}

	@Override
	public final void handle(final Event event) {

		switch (classId) {

			case 0: { // VMAP Response

				final HttpResponse response = (HttpResponse) event.mPayload;
				final int status = response.mStatus;
				// Only 2xx statuses count as success; for example 204 passes, while 304 goes to
				// the failure branch.
				final boolean ok = (status >= 200) && (status < 300);
				final SessionNonLinear session = (SessionNonLinear) owner;
				if (ok) {
					final byte[] content = response.getContent();
					final VmapPayload parsed = (VmapPayload) XmlKt.parse(content, session, 0);
					// A zero stream duration or a missing host suffix is treated like a failed
					// parse, since the player Url and mDuration are built from those fields.
					if ((parsed == null) || (parsed.mStreamDuration == 0) || (parsed.mHostSuffix == null)) {
						XmlKt.d(1, Lang.getLogTag(), "unable to parse VMAP data");
						// Fall back to the primary Url.
						session.mPlayerUrl = session.mSessionProperties.getPrimaryUrl();
						session.completeWithStatus(Session$State.NO_ANALYTICS, -10);
					} else {
						// Build the player Url from the primary Url scheme and the VMAP host.
						String scheme = "http://";
						final Matcher matcher = SessionNonLinear.PATTERN_SCHEME.matcher(session.mSessionProperties.getPrimaryUrl());
						if (matcher.find()) {
							scheme = matcher.group(1);
						} else {
							Log.w(Lang.getLogTag(), "Unable to match scheme in primary Url, assuming: " + scheme);
						}
						session.mPlayerUrl = scheme + parsed.mHostNode + parsed.mHostSuffix;
						session.mDuration = parsed.mStreamDuration;
						// Get the ad breaks from the VMAP response data
						for (final AdBreak adBreak : (Collection<AdBreak>) parsed.mAdBreaks) {
							// A break is kept if it has at least one advert or any time-based
							// tracking entry; a break with neither is dropped with a warning.
							if ((adBreak.getAdverts().size() > 0) || (!adBreak.mTimeBasedTrackingMap.isEmpty())) {
								session.mAdBreaks.add(adBreak);
							} else {
								Log.w(Lang.getLogTag(), "Discarding empty ad break");
							}
						}
						// Report on parsed data if configured.
						XmlKt.d(64, Lang.getLogTag(), "\n--------------- AD BREAK PARSING SUMMARY ---------------");
						for (final AdBreak parsedBreak : (List<AdBreak>) session.mAdBreaks) {
							XmlKt.d(64, Lang.getLogTag(), parsedBreak.toString());
						}
						XmlKt.d(64, Lang.getLogTag(), "--------------- END PARSING SUMMARY ----------------\n");
						session.completeWithStatus(Session$State.INITIALISED, 0);
					}
				} else {
					final String url = session.mSessionProperties.getPrimaryUrl();
					final int code = response.mStatus;
					Log.e(Lang.getLogTag(), "VMAP request failed, url: " + url + ", status: " + code + ", error: " + response.mError);
					final int errorValue = response.mError.getValue();
					// A non-zero network error value wins over the HTTP status; for example an
					// error value of 0 with status 404 completes with 404.
					final int error = (errorValue != 0) ? errorValue : code;
					session.completeWithStatus(Session$State.NOT_INITIALISED, error);
				}
				// indicate session loaded.
				callback.handle(new Event((Session) theSession));
				break;
			}

			case 1: { // IFrame resource response.

				final HttpResponse response = (HttpResponse) event.mPayload;
				final int status = response.mStatus;
				final boolean ok = (status >= 200) && (status < 300);

				if (!ok) {
					final String url = ((IframeResource) owner).mUrl;
					final int code = response.mStatus;
					Log.e(Lang.getLogTag(), "Request failed, url: " + url + ", status: " + code + ", error: " + response.mError);
				} else {
					final byte[] content = response.getContent();
					final IframeResource resource = (IframeResource) owner;
					// The body is always decoded as UTF-8, whatever charset the response declares.
					resource.mStringData = new String(content, StandardCharsets.UTF_8);
				}
				// indicate resource loaded.
				callback.handle(new Event((Resource) theSession));
				break;
			}

			default: { // StaticResource Response.

				final HttpResponse response = (HttpResponse) event.mPayload;
				final int status = response.mStatus;
				final boolean ok = (status >= 200) && (status < 300);

				if (!ok) {
					final String url = ((StaticResource) owner).mUrl;
					final int code = response.mStatus;
					Log.e(Lang.getLogTag(), "Request failed, url: " + url + ", status: " + code + ", error: " + response.mError);
				} else {
					final byte[] content = response.getContent();
					final StaticResource resource = (StaticResource) owner;
					// Static content is kept as raw bytes, unlike the iframe branch, which decodes
					// text.
					resource.mByteData = content;
				}
				// indicate resource loaded.
				callback.handle(new Event((Resource) theSession));
				break;
			}
		}
	}
}
