/*
 * Enumerates four playback modes; the type declares no fields or behaviour.
 */
package com.velnodex.android.hls.analytic;

public enum Session$PlaybackMode
{
	LIVE,
	LIVEPAUSE,
	NONLINEAR,
	NONLINEARSTARTOVER;
	
	private Session$PlaybackMode()
	{
	}
	
	
}
