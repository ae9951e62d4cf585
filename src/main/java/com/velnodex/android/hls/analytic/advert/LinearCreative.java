/*
 * Holds one linear creative: identifiers, click data and XML go to the Creative base, while the
 * asset URI, skip offset, tracking maps, icon list and interactive unit stay here. Null maps and a
 * null icon list become immutable empty collections, so toString can call size() on them without
 * null checks. toString builds the time-based, tracking and icon sections in separate builders,
 * then writes the asset header first and the base creative's text last.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic representation of a Linear Creative
 * <p>
 * This provides the user with the methods to query all aspects of a Linear Creative.
 * </p>
 * 
 */
public final class LinearCreative extends Creative
{
	final public String mAssetUri;
	/**
	 * Not final and not set by the constructor, so it reads 0 until some caller assigns it.
	 */
	public long mDuration;
	final public String mSkipOffset;
	
	final public    List             mIcons;
	final public    Map              mTimeBasedTrackingMap;
	final public    Map              mTrackingMap;
	/**
	 * Stored as given, with no null replacement.
	 */
	final public    InteractiveUnit  mInteractiveUnit;

	public LinearCreative( final String id, final String adId, final int sequence, final String skipOffset, final String system, final HashMap timeBasedTrackingMap,
		final HashMap trackingMap, final VideoClicks clickTrackings, final ArrayList icons, final String assetUri, final InteractiveUnit interactiveUnit, final XmlNode xml)
	{
		super( id, adId, sequence, system, clickTrackings, xml );
		mTrackingMap = trackingMap != null ? trackingMap : Collections.EMPTY_MAP;
		mTimeBasedTrackingMap = timeBasedTrackingMap != null ? timeBasedTrackingMap : Collections.EMPTY_MAP;
		// A null icon list becomes the immutable empty list so toString can call size() on it.
		mIcons = icons != null ? icons : Collections.EMPTY_LIST;
		mAssetUri = assetUri;
		mInteractiveUnit = interactiveUnit;
		mSkipOffset = skipOffset;
	}

	public String toString()
	{
		final StringBuilder sb = new StringBuilder();

		StringBuilder timeBasedTrackingStr = new StringBuilder();
		// Keys must be Strings and values TrackingReports, or the casts below throw; each URL of
		// an event gets its own line, so a "start" event with two URLs yields two "(start) Url:"
		// lines.
		if (mTimeBasedTrackingMap.size() > 0) {
			timeBasedTrackingStr.append("\n  **Time-based tracking events - ");
			Iterator it = mTimeBasedTrackingMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				TrackingReport tr = (TrackingReport) pair.getValue();
				Iterator it2 = tr.getTrackingUrls().iterator();
				while (it2.hasNext()) {
					String url = (String) it2.next();
					timeBasedTrackingStr.append("\n    (").append((String) pair.getKey()).append(") Url:").append(url);		
				}
			}	
		}

		StringBuilder trackingStr = new StringBuilder();
		if (mTrackingMap.size() > 0) {
			trackingStr.append("\n  **Tracking events - ");
			Iterator it = mTrackingMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				TrackingReport tr = (TrackingReport) pair.getValue();
				Iterator it2 = tr.getTrackingUrls().iterator();
				while (it2.hasNext()) {
					String url = (String) it2.next();
					trackingStr.append("\n    (").append((String) pair.getKey()).append(") Url:").append(url);		
				}
			}	
		}
		
		StringBuilder iconStr = new StringBuilder();
		// Each IndustryIcon renders itself; the cast fails on any other element type.
		if (mIcons.size() > 0) {
			iconStr.append("\n  **Industry Icon(s) - ");
			IndustryIcon icon = null;
			final Iterator it = mIcons.iterator();
			while ( it.hasNext() ) {
				icon = (IndustryIcon) it.next();
				iconStr.append( icon.toString() );
			}
		}
		// A null asset URI is appended as the text "null"; the skip offset appears only when
		// non-empty.
		sb.append("\n*Linear Creative:\n - assetUri:").append(mAssetUri);
		if (!TextUtils.isEmpty(mSkipOffset)) {
			sb.append(" SkipOffset:").append(mSkipOffset);
		}
		sb.append(timeBasedTrackingStr);
		sb.append(trackingStr);
		sb.append(iconStr);
		sb.append(super.toString());
		return sb.toString();
	}
}
