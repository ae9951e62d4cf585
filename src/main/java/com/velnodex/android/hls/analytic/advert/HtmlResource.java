package com.velnodex.android.hls.analytic.advert;

/**
 * <p>Class encapsulation of an HTML resource item. No data fetching is attempted for
 * this resource type.
 * </p>
 */

public final class HtmlResource extends Resource
{
	// member variables
	public final boolean mEncoded;

	/**
	 * Passing false means this resource is never marked for prefetch. It holds only the encoded
	 * flag.
	 */
	public HtmlResource(boolean encoded)
	{
		super(false);
		mEncoded = encoded;
	}

	@Override
	public final byte[] getByteData()
	{
		// Always null, so a ResourceFetchListener handling this resource reports an error.
		return null;
	}

	@Override
	public final void fetchResource(ResourceFetchListener fse)
	{
	}


	@Override
	public final String getUrl()
	{
		return null;
	}
}
