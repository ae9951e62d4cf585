/*
 * Holds a static creative resource: its MIME type, its URL and any downloaded bytes.
 */
package com.velnodex.android.hls.analytic.advert;

import com.velnodex.android.hls.analytic.SessionNonLinear$2;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

public final class StaticResource extends Resource
{
	final public String  mCreativeType;
	final public String  mUrl;
	
	public byte[] mByteData = null;

	public StaticResource( final String creativeType, final String url, final boolean prefetch )
	{
		super( prefetch );
		mCreativeType = creativeType;
		mUrl = url;
	}

	public final void fetchResource(final ResourceFetchListener handler)
	{
		// A GET for mUrl is sent only when prefetch was requested and no bytes are held yet; the
		// listener and this resource go to the response callback.
		if ( mPrefetch && mByteData == null ) {
			HttpConnection.get( new HttpRequest( mUrl ), new SessionNonLinear$2(this, handler, this, 2) );
		}
	}

	public final byte[] getByteData()
	{
		return mByteData;
	}

	public final String getUrl()
	{
		return mUrl;
	}
}
