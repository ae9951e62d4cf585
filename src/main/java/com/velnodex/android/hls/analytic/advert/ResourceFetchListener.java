/*
 * Handles the event raised when a resource prefetch finishes. The payload must be a Resource, and
 * if its byte data is null the owning advert's error URL is fired with code 502 for type 0 or 603
 * otherwise, using the advert's user agent. The advert is reached through mOwner.this$0.
 */
package com.velnodex.android.hls.analytic.advert;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;

public final class ResourceFetchListener implements EventListener
{
	// 0 for non-linear resources, anything else for companion resources
	public final int mType;
	public final Advert$1 mOwner;

	@Override
	public final void handle(Event event)
	{
		Object payload = event.mPayload;

		switch (mType)
		{
			case 0:
			{
				Log.d(Lang.getLogTag(), "prefetching nonlinear resource");
				if (((Resource) payload).getByteData() == null)
				{
					Advert advert = (Advert) mOwner.this$0;
					Advert.reportError(advert.mErrorUrl, "502", advert.mUserAgent);
				}
				return;
			}
			default:
			{
				Log.d(Lang.getLogTag(), "prefetching companion resource");
				if (((Resource) payload).getByteData() == null)
				{
					Advert advert = (Advert) mOwner.this$0;
					Advert.reportError(advert.mErrorUrl, "603", advert.mUserAgent);
				}
				return;
			}
		}
	}

	public ResourceFetchListener(Advert$1 owner, int type)
	{
		mType = type;
		mOwner = owner;
	}
}
