/*
 * Holds the non-linear creatives of an ad together with their tracking and time-based tracking
 * maps, in one of two modes chosen by mClassId. The int constructor, and the no-argument one that
 * passes 1, gives fresh mutable collections for class id 1 and immutable empty ones for any other
 * id. The three-argument constructor sets class id 0, and only with id 0 does toString dump
 * creatives and tracking URLs; any other id falls back to Object's default text.
 */
package com.velnodex.android.hls.analytic.advert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps to the &lt;NonLinearAds /&gt; tag
 * <p>
 * Contains all the Non-Linear related data and configuration.
 * </p>
 */
public final class NonLinearAds
{
	// 1: mutable collections and the default toString; otherwise read-only collections with the creative dump
	public int mClassId;
	/**
	 * Public and non-final, so callers may replace these collections after construction.
	 */
	public List mNonLinearCreatives;
	public Map mTrackingMap;
	public Map mTimeBasedTrackingMap;

	public NonLinearAds( final int classId )
	{
		mClassId = classId;
		if ( classId != 1 ) {
			mTrackingMap = Collections.emptyMap();
			mTimeBasedTrackingMap = Collections.emptyMap();
			mNonLinearCreatives = Collections.emptyList();
			return;
		}
		mTrackingMap = new HashMap();
		mTimeBasedTrackingMap = new HashMap();
		mNonLinearCreatives = new ArrayList();
	}

	public NonLinearAds()
	{
		this( 1 );
	}

	public NonLinearAds( final Map trackingMap, final Map timeBasedTrackingMap, final List nonLinearCreatives )
	{
		mClassId = 0;
		// Maps are kept as passed, while the creative list is wrapped read-only, so changes to the
		// caller's list still show through it.
		mTrackingMap = trackingMap != null ? trackingMap : Collections.emptyMap();
		mTimeBasedTrackingMap = timeBasedTrackingMap != null ? timeBasedTrackingMap : Collections.emptyMap();
		mNonLinearCreatives = nonLinearCreatives != null 
			? Collections.unmodifiableList( nonLinearCreatives )
			: Collections.emptyList();
	}

	public String toString()
	{
		// The id is read at call time, so changing the public field after construction switches
		// the output format.
		if ( mClassId != 0 ) {
			return super.toString();
		}
		StringBuilder sb = new StringBuilder( "" );
		Iterator it;
		if ( mNonLinearCreatives.size() > 0 ) {
			sb.append( "\n*NonLinear Creatives:" );
			NonLinearCreative nonLC = null;
			it = mNonLinearCreatives.iterator();
			while ( it.hasNext() ) {
				nonLC = (NonLinearCreative) it.next();
				sb.append( nonLC.toString() );
			}

			// The tracking sections sit inside the creatives check, so with zero creatives nothing
			// is printed even if the maps hold events.
			if ( mTimeBasedTrackingMap.size() > 0 ) {
				sb.append( "\n  **Time-based tracking events - " );
				it = mTimeBasedTrackingMap.entrySet().iterator();
				while ( it.hasNext() ) {
					final Map.Entry pair = (Map.Entry) it.next();
					final TrackingReport tr = (TrackingReport) pair.getValue();
					final Iterator it2 = tr.getTrackingUrls().iterator();
					while ( it2.hasNext() ) {
						final String url = (String) it2.next();
						sb.append( "\n    (" ).append( (String) pair.getKey() ).append( ") Url:" ).append( url );
					}
				}
			}

			if ( mTrackingMap.size() > 0 ) {
				sb.append( "\n  **Tracking events - " );
				it = mTrackingMap.entrySet().iterator();
				while ( it.hasNext() ) {
					final Map.Entry pair = (Map.Entry) it.next();
					final TrackingReport tr = (TrackingReport) pair.getValue();
					final Iterator it2 = tr.getTrackingUrls().iterator();
					while ( it2.hasNext() ) {
						final String url = (String) it2.next();
						sb.append( "\n    (" ).append( (String) pair.getKey() ).append( ") Url:" ).append( url );
					}
				}
			}
		}
		return sb.toString();
	}
}
