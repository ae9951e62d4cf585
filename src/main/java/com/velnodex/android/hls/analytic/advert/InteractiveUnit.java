package com.velnodex.android.hls.analytic.advert;

import java.util.Map;

/**
 * Generic representation of an interactive unit.
 */
public final class InteractiveUnit
{
	/**
	 * Both maps start null and are filled by whoever builds the unit.
	 */
	public Map mTimeBasedTrackingMap;
	public Map mTrackingMap;
}
