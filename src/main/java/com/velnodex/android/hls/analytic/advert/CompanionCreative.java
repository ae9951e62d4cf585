/*
 * Describes a companion creative: its display sizes, alternate text, API framework, resources
 * keyed by resource type and tracking events, on top of the fields the Creative base holds. Null
 * tracking or resource maps become empty immutable maps, so toString can iterate them without
 * checks. toString lists sizes and identifiers, then each resource by kind, then every tracking
 * URL, and ends with the base Creative output, which needs non-null video clicks.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Class encapsulation of an companion creative item.
 * </p>
 */
public final class CompanionCreative extends Creative
{
	// member variables
	public final Map mTrackingMap;
	public final Map mResources;
	public final String mIdentifier;
	public final String mAltText;
	public final String mApiFramework;

	public final int mWidth;
	public final int mHeight;
	public final int mExpandedWidth;
	public final int mExpandedHeight;
	public final int mAssetWidth;
	public final int mAssetHeight;

	public CompanionCreative(String creativeId, String identifier, String advertId, int sequence, String adParameters, String altText, VideoClicks videoClicks, HashMap trackingMap, HashMap resources, int width, int height, int expandedWidth, int expandedHeight, int assetWidth, int assetHeight, String apiFramework, XmlNode extensionBlock)
	{
		super(creativeId, advertId, sequence, adParameters, videoClicks, extensionBlock);

		mApiFramework = apiFramework;
		mIdentifier = identifier;
		mAltText = altText;
		mWidth = width;
		mHeight = height;
		mExpandedWidth = expandedWidth;
		mExpandedHeight = expandedHeight;
		mAssetWidth = assetWidth;
		mAssetHeight = assetHeight;

		mTrackingMap = trackingMap != null ? trackingMap : Collections.emptyMap();
		mResources = resources != null ? resources : Collections.emptyMap();
	}

// @inheritDoc
	public final String toString()
	{
		StringBuilder toString = new StringBuilder();

		toString.append("\n*Companion creative").append(" - (w:").append((mWidth)).append(",h:").append(mHeight).append(",xw:").append(mExpandedWidth).append(",xh:").append(mExpandedHeight).append(",aw:").append(mAssetWidth).append(",ah:").append(mAssetHeight).append(",identifier:").append(mIdentifier).append(",altText:").append(mAltText);

		toString.append(TextUtils.isEmpty(mApiFramework) ? " " : "\n - APIFramework:" + mApiFramework);

		for (Iterator iterator = mResources.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry) iterator.next();

			// Keys are compared by identity with the Resource$ResourceType constants; an entry
			// with any other key is skipped, and the value must be the resource class matching its
			// key or the cast fails.
			if (entry.getKey() == Resource$ResourceType.STATIC)
			{
				StaticResource staticResource = (StaticResource) entry.getValue();
				toString.append("\n - Static Resource, MIME type:").append(staticResource.mCreativeType).append(", Url:").append(((Resource) entry.getValue()).getUrl());
			}
			else if (entry.getKey() == Resource$ResourceType.HTML)
			{
				// HTML resources print only whether their data is encoded, not a URL, since
				// HtmlResource.getUrl returns null.
				HtmlResource htmlResource = (HtmlResource) entry.getValue();

				String resourceType = " ";

				if (htmlResource.mEncoded)
					resourceType = "(encoded data)";
				else
					resourceType = "(unencoded)";

				toString.append("\n - HTML Resource ").append(resourceType);
			}
			else if (entry.getKey() == Resource$ResourceType.IFRAME)
			{
				toString.append("\n - IFrame Resource, Url: ").append(((Resource) entry.getValue()).getUrl());
			}
		}

		// With no tracking events the heading is omitted too.
		if (mTrackingMap.size() > 0)
		{
			toString.append("\n  **Tracking events - ");

			for (Iterator iterator = mTrackingMap.entrySet().iterator(); iterator.hasNext();)
			{
				Map.Entry entry = (Map.Entry) iterator.next();

				// Each URL of an event becomes its own line labelled with the event name, so an
				// event with two URLs yields two lines; keys must be strings.
				for (Iterator iterator2 = ((TrackingReport) entry.getValue()).getTrackingUrls().iterator(); iterator2.hasNext();)
					toString.append("\n    (").append((String) entry.getKey()).append(") Url:").append((String) iterator2.next());
			}
		}

		toString.append(super.toString());

		return toString.toString();
	}
}
