/*
 * Completion states that Session.completeWithStatus records; every state except INITIALISED
 * triggers the secondary-URL fallback.
 */
package com.velnodex.android.hls.analytic;

public enum Session$State
{
	INITIALISED,
	NO_ANALYTICS,
	NOT_INITIALISED;

	private Session$State()
	{
	}
	
	
}
