package com.velnodex.android.hls.analytic.advert;

import java.util.Iterator;

/**
 * Prefetches the resources of an advert's non-linear and companion creatives; a resource that
 * comes back without data is reported through the advert's error URL (see ResourceFetchListener).
 */
public final class Advert$1 implements Runnable
{
	// the advert whose resources are fetched
	public final Object this$0;

	public Advert$1(Advert advert)
	{
		this$0 = advert;
	}

	@Override
	public final void run()
	{
		Advert advert = (Advert) this$0;
		NonLinearAds nonLinearAds = advert.mNonLinearAds;
		if (nonLinearAds != null && nonLinearAds.mNonLinearCreatives != null)
		{
			for (Iterator it = nonLinearAds.mNonLinearCreatives.iterator(); it.hasNext();)
			{
				for (Iterator res = ((NonLinearCreative) it.next()).mNonlinearResources.values().iterator(); res.hasNext();)
				{
					((Resource) res.next()).fetchResource(new ResourceFetchListener(this, 0));
				}
			}
		}
		CompanionAds companionAds = advert.mCompanionAds;
		if (companionAds != null && companionAds.mCompanions != null)
		{
			for (Iterator it = companionAds.mCompanions.iterator(); it.hasNext();)
			{
				for (Iterator res = ((CompanionCreative) it.next()).mResources.values().iterator(); res.hasNext();)
				{
					((Resource) res.next()).fetchResource(new ResourceFetchListener(this, 1));
				}
			}
		}
	}
}
