package com.velnodex.android.hls.analytic.advert;

import java.util.List;

/**
 * The click data of a creative or industry icon: click-tracking URLs, custom-click URLs and the
 * click-through URL.
 */
public final class VideoClicks
{
	public final List mClickTrackings;
	public final List mCustomClicks;
	public final String mClickThroughUrl;

	public VideoClicks(List clickTrackings, List customClicks, String clickThroughUrl)
	{
		mClickTrackings = clickTrackings;
		mCustomClicks = customClicks;
		mClickThroughUrl = clickThroughUrl;
	}
}
