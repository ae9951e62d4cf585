package com.velnodex.android.hls.analytic.advert;

import com.velnodex.android.hls.analytic.SessionNonLinear$2;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

/**
 * <p>Class encapsulation of an IFrame resource item. The resource is only fetched
 * when prefetching is enabled.
 * </p>
 */

public final class IframeResource extends Resource
{
	// member variables
	public final String mUrl;
	public String mStringData;

	public IframeResource(String url, boolean prefetch)
	{
		super(prefetch);
		mUrl = url;
		mStringData = null;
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
		// A request goes out only when prefetch was requested and mStringData is still null. Once
		// it holds data, later calls send nothing.
		if (mPrefetch)
		{
			if (mStringData == null)
			{
				HttpRequest request = new HttpRequest(mUrl);

				HttpConnection.get(request, new SessionNonLinear$2(this, fse, this, 1));
			}
		}
	}

	@Override
	public final String getUrl()
	{
		return mUrl;
	}
}
