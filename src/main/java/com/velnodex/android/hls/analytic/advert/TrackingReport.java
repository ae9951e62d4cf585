/*
 * Groups the tracking URLs of one event for one advert and classifies event names as time-based.
 */
package com.velnodex.android.hls.analytic.advert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackingReport
{
	public final String mAdvertIdentifier;

	final public ArrayList    mTrackingUrls;

	public boolean       mActive;

	public TrackingReport( final String trackingEvent, final String advertIdentifier )
	{
		mTrackingUrls = new ArrayList();
		mTrackingEvent = trackingEvent;
		mAdvertIdentifier = advertIdentifier;
	}

	public static boolean isTimeBased(final String trackingEvent)
	{
		// Exact match on the listed names, but any name merely containing "progress" also counts;
		// a null name throws NullPointerException.
		if (trackingEvent.equals("impression") || 
			trackingEvent.equals("creativeView") || 
			trackingEvent.equals("start") || 
			trackingEvent.equals("firstQuartile") || 
			trackingEvent.equals("midpoint") || 
			trackingEvent.equals("thirdQuartile") || 
			trackingEvent.equals("complete") || 
			trackingEvent.contains("progress"))
		{
			return true;
		}
		
		return false;
	}
	
	public TrackingReport(String mTrackingEvent, String mAdvertIdentifier, List trackingUrls)
	{
		this(mTrackingEvent,mAdvertIdentifier);
		// Copies the caller's URLs into this report's own list; a null list makes addAll throw.
		mTrackingUrls.addAll(trackingUrls);
	}
	
	public final List getTrackingUrls()
	{
		// A read-only view of the live list, so URLs added later appear in it.
		return Collections.unmodifiableList( mTrackingUrls );
	}
	
	final public String mTrackingEvent;
}
