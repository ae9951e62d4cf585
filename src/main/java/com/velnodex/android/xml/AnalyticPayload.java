package com.velnodex.android.xml;

/**
 * Wrapper to store VMAP or Vast analytic response and associated meta data
 */
public abstract class AnalyticPayload 
{
	/**
	 * True if the payload is VAST, false if VMAP
	 */
	public final boolean mIsVast;
	
	/**
	 * Retry interval associated with the response
	 */
	public final int mRetry;
	
	/**
	 * The Raw content as returned from server
	 */
	public final byte[] mRaw;

	/**
	 * Constructor
	 * @param isVast true if vast, false if vmap
	 * @param retry retry interval associated with the response
	 * @param raw content as byte array
	 */
	public AnalyticPayload(byte[] raw, int retry, boolean isVast)
	{
		// Subclasses compare and hash on this array, so two payloads with the same bytes count as
		// equal whatever their retry or parsed content.
		mRaw = raw;
        mIsVast = isVast;
        mRetry = retry;
	}
}
