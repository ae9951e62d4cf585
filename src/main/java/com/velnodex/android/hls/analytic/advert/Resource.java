package com.velnodex.android.hls.analytic.advert;

/**
 * Generic objects which act as a bucket for creative resources, and it has been left to the object to fetch their content
 * 
 */

public abstract class Resource
{
	/**
	 * When false, fetchResource does no download.
	 */
	final public boolean mPrefetch;

	public Resource( final boolean prefetch )
	{
		mPrefetch = prefetch;
	}

	/**
	 * Attempts to download the resource where applicable.
	 */
	public abstract void fetchResource(ResourceFetchListener handler);

	/**
	 * Returns the resource content as bytes.
	 */
	public abstract byte[] getByteData();

	public abstract String getUrl();
}
