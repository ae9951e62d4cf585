package com.velnodex.android.xml;

import com.velnodex.android.hls.analytic.advert.Advert;

/**
 * Reports an advert that could not be built (its id did not parse) through the advert's error URL.
 * The URL and user agent are taken when the task is made, before the handler's scratch state is
 * reset for the next advert.
 */
public final class AnalyticParser$AnalyticHandler$1 implements Runnable
{
    public final String mErrorUrl;
    public final String mUserAgent;

    public AnalyticParser$AnalyticHandler$1(AnalyticParser$AnalyticHandler handler)
    {
        mErrorUrl = handler.mAdvertData.mErrorUrl;
        mUserAgent = handler.mSession.mSessionProperties.getUserAgent();
    }

    @Override
    public final void run()
    {
        // 900: undefined error
        Advert.reportError(mErrorUrl, "900", mUserAgent);
    }
}
