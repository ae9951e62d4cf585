/*
 * Holds an advert's companion creatives in one of two modes set by mType. Type 1 starts with an
 * empty mutable ArrayList, and any other type given to the int constructor gets an immutable empty
 * list. The list constructor sets type 0 and wraps its list read-only, and only type 0 formats its
 * creatives in toString.
 */
package com.velnodex.android.hls.analytic.advert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CompanionAds
{
	// 0 for a companion ad list, 1 for a plain mutable list
	public int mType;
	public String mRequired;
	public List mCompanions;

	public CompanionAds(int type)
	{
		mType = type;

		if (type != 1)
		{
			mRequired = null;
			mCompanions = Collections.emptyList();
			return;
		}

		mCompanions = new ArrayList();
	}

	public String toString()
	{
		if (mType != 0)
			return super.toString();

		String s = "";

		// An empty list prints as the empty string.
		if (!mCompanions.isEmpty())
		{
			StringBuilder sb = new StringBuilder();

			sb.append("\n*Companion Ads, required:").append(mRequired);
			sb.append("\n**Companion Creatives:");

			for (Iterator iterator = mCompanions.iterator(); iterator.hasNext();)
			{
				CompanionCreative cc = (CompanionCreative) iterator.next();
				sb.append(cc.toString());
			}

			s = sb.toString();
		}

		return s;
	}

	public CompanionAds(String required, List companions)
	{
		mType = 0;
		mRequired = required;
		mCompanions = companions != null ? companions : Collections.emptyList();
		mCompanions = Collections.unmodifiableList(mCompanions);
	}

	public CompanionAds()
	{
		this(1);
	}
}
