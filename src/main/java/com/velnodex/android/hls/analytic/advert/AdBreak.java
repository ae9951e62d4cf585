package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Class encapsulation of a single break, comprising one or more adverts playable over time.
 * <p/>
 */
public final class AdBreak
{
	// member variables
	public final long mStartMillis;
	/**
	 * Break length in milliseconds; setAdverts places each advert right after the previous one,
	 * starting from mStartMillis.
	 */
	public final int mDuration;
	public final String mIdentifier;

	public Map mTimeBasedTrackingMap;
	public final ArrayList mAdverts;

	/**
	 *  Constructor.
	 * @param start break start time offset.
	 * @param duration break duration in milliseconds.
	 * @param trackingMap time-based tracking reports for this ad break.
	 * @param id block identifier any type.
	 * @param breakIdentifier client identified for this advert break.
	 */
	public AdBreak(long start, int duration, HashMap trackingMap, String id, String breakIdentifier)
	{
		this(start, duration, breakIdentifier);

		TextUtils.isEmpty(id);

		// A null map becomes an empty map, so getTimeBasedTrackingReport returns null for an
		// unknown event instead of throwing.
		mTimeBasedTrackingMap = trackingMap != null ? trackingMap : Collections.EMPTY_MAP;
	}

	/**
	 *  Constructor.
	 * @param start break start time offset.
	 * @param duration break duration in milliseconds.
	 * @param identifier client identified for this advert break.
	 */
	public AdBreak(long start, int duration, String identifier)
	{
		mIdentifier = identifier;
		mStartMillis = start;
		mDuration = duration;
		mAdverts = new ArrayList();
		mTimeBasedTrackingMap = Collections.EMPTY_MAP;
	}

	/**
	 * Returns the advert whose window [mStartMillis, mStartMillis + mDuration) holds the given
	 * time, or null if none does. The end is exclusive, so a time on a boundary goes to the later
	 * advert. A null argument throws on unboxing.
	 */
	public final Advert getAdvert(Integer milliseconds)
	{
		Iterator iterator = mAdverts.iterator();

		while (iterator.hasNext())
		{
			Advert advert = (Advert) iterator.next();

			if (milliseconds >= advert.mStartMillis && milliseconds < advert.mStartMillis + advert.mDuration)
				return advert;
		}

		return null;
	}

	/**
	 * Appends the new adverts, then lays out every advert in the list back to back from the break
	 * start. For example, a break at 10000 with adverts of 15000 and 30000 places them at 10000
	 * and 25000. A second call appends more and lays out the whole list again.
	 */
	public final void setAdverts(ArrayList newAdverts)
	{
		mAdverts.addAll(newAdverts);

		long millisNow = mStartMillis;

		for (Iterator iterator = mAdverts.iterator(); iterator.hasNext(); )
		{
			Advert advert = (Advert) iterator.next();

			advert.mStartMillis = millisNow;
			millisNow += advert.mDuration;
		}
	}

	/**
	 * <p>Obtain a collection of adverts that belong to this break.
	 * <p/>
	 *
	 * @return A list of adverts in this break.
	 * @see Advert
	 */
	public final List getAdverts()
	{
		List list;
		// Read-only view; adverts added later through setAdverts show up in it.
		list = Collections.unmodifiableList(mAdverts);
		return list;
	}

	/**
	 * <p>Obtain a tracking report for a particular time-based event.
	 * <p/>
	 *
	 * @return The identified tracking event or null if not present.
	 */
	public final TrackingReport getTimeBasedTrackingReport(String event)
	{
		TrackingReport trackingReport = (TrackingReport) mTimeBasedTrackingMap.get(event);
		return trackingReport;
	}

	// @inheritDoc
	public final String toString()
	{
		String s = "";


		s = "\n-----\n" + "Adbreak" + "\n-----\n- start:" + Long.toString(mStartMillis) + " milliseconds, duration:" + Integer.toString(mDuration);
		s += "\n- Number of adverts:" + Integer.toString(mAdverts.size());

		return s;
	}
}
