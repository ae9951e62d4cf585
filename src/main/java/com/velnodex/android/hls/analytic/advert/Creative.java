/*
 * Abstract base holding the fields every creative shares: ids, sequence, ad parameters, click data
 * and an optional extension block. The constructor turns an empty or null advert id or ad
 * parameters into "" but keeps the creative id, clicks and extension block as given. toString
 * prints a header, then ad parameters, click-through URL, extensions, custom clicks and click
 * tracking, writing a single space for each empty optional part. CompanionCreative appends this
 * output after its own.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlNode;

import java.util.Iterator;
import java.util.List;

/**
 * <p>Top level class encapsulation of a creative item.
 * </p>
 */


public abstract class Creative
{
	// member variables
	public final VideoClicks mVideoClicks;
	public final int mSequence;
	public final String mCreativeId;
	public final String mAdvertId;
	public final String mAdParameters;
	public final XmlNode mExtensionBlock;

	public Creative(String creativeId, String advertId, int sequence, String adParameters, VideoClicks videoClicks, XmlNode extensionBlock)
	{
		String s = "";

		// Empty input becomes "", so mAdvertId and mAdParameters are never null.
		mAdvertId = TextUtils.isEmpty(advertId) ? s : advertId;
		mCreativeId = creativeId;
		mSequence = sequence;
		mVideoClicks = videoClicks;
		mAdParameters = TextUtils.isEmpty(adParameters) ? s : adParameters;
		mExtensionBlock = extensionBlock;
	}

//@inheritDoc
	public String toString()
	{
		// mVideoClicks must not be null. mCustomClicks is printed as custom clicks,
		// mClickTrackings as click tracking and mClickThroughUrl as the click-through URL. Both list fields
		// must hold strings.
		StringBuilder customClicks = new StringBuilder();

		// Custom clicks and click tracking are built first into separate builders and appended
		// last, after the header and extensions.
		if (((List) mVideoClicks.mCustomClicks).size() > 0)
		{
			customClicks.append("\n  **Creative Custom click(s) - ");

			for (Iterator iterator = ((List) mVideoClicks.mCustomClicks).iterator(); iterator.hasNext();)
				customClicks.append("\n    Url:").append((String) iterator.next());
		}

		StringBuilder clickTrackingUrls = new StringBuilder();

		// Each click list gets a heading only when non-empty; an empty list adds nothing.
		if (((List) mVideoClicks.mClickTrackings).size() > 0)
		{
			clickTrackingUrls.append("\n  **Creative click tracking - ");

			for (Iterator iterator = ((List) mVideoClicks.mClickTrackings).iterator(); iterator.hasNext();)
				clickTrackingUrls.append("\n    Url:").append((String) iterator.next());
		}

		StringBuilder toString = new StringBuilder();

		toString.append("\n*Creative").append(" - Id:").append(mCreativeId).append(" AdId:").append(mAdvertId).append(" Sequence:").append(mSequence);
		toString.append(TextUtils.isEmpty(mAdParameters) ? " " : "\n - AdParameters:" + mAdParameters);
		toString.append(TextUtils.isEmpty((String) mVideoClicks.mClickThroughUrl) ? " " : "\n - ClickThroughUrl:" + (String) mVideoClicks.mClickThroughUrl);

		String s = "";

		if (mExtensionBlock != null)
		{
			StringBuilder creativeIdentifiers = new StringBuilder();
			XmlNode extensions = mExtensionBlock;

			creativeIdentifiers.append("\n - CreativeExtensions:");

			if (extensions != null)
				creativeIdentifiers.append(extensions.toString());

			s = creativeIdentifiers.toString();
		}
		else
			s = " ";

		toString.append(s);
		toString.append(customClicks.toString());
		toString.append(clickTrackingUrls.toString());

		return toString.toString();
	}
}
