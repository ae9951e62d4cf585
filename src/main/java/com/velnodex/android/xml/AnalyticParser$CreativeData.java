/*
 * Holds the fields of the creative being parsed, reused in turn by each Linear, NonLinear and
 * Companion element and collecting that creative's Icons; the handler reads it when the creative's
 * end tag arrives and then calls clear().
 */
package com.velnodex.android.xml;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creative data used in {@link AnalyticParser$AnalyticHandler AnalyticHandler} to build creative data objects,
 * either {@link com.velnodex.android.hls.analytic.advert.CompanionCreative CompanionCreative},
 * {@link com.velnodex.android.hls.analytic.advert.LinearCreative LinearCreative} or
 * {@link com.velnodex.android.hls.analytic.advert.NonLinearCreative NonLinearCreative}.
 */
public final class AnalyticParser$CreativeData
{
    /**
     * Replaced by yo_ plus a random number when a Companion or NonLinear has no id.
     */
    public String mChildId;
    public String mCreativeId;
    public String mClickThroughUrl;
    public ArrayList mClickThroughTrackings;
    public ArrayList mClickThroughCustoms;
    public HashMap mResources;
    public ArrayList mExtensionStack;
    public XmlNode mExtensions;
    public HashMap mTrackingMap;
    public HashMap mTimeBasedTrackingMap;
    public ArrayList mIcons;
    public String mCurrentAssetUri;
    public String mSkipOffset;
    public String mAdvertId;
    public int mSequence;
    public String mAdParameters;
    public String mStaticResourceCreativeType;
    /**
     * Progress events carry a -fraction suffix here, e.g. progress-0.25.
     */
    public String mTrackingEvent;
    /**
     * Set only from an xmlEncoded attribute of true or 1.
     */
    public boolean mHTMLResourceEncoded;
    public int mWidth;
    public int mHeight;
    public int mExpandedWidth;
    public int mExpandedHeight;
    public int mAssetWidth;
    public int mAssetHeight;
    public boolean mNonLinearScalable;
    public boolean mNonLinearMaintainAspectRatio;
    public String mAltText;
    public String mApiFramework;
    /**
     * Holds the MediaFile apiFramework only when it is VPAID; its presence makes the Linear end
     * tag build an interactive unit.
     */
    public String mIUApiFramework;
    /**
     * Source URL of the first VPAID MediaFile; later media files do not overwrite it.
     */
    public String mIUSource;

    public AnalyticParser$CreativeData()
    {
        mClickThroughTrackings = new ArrayList();
        mExtensionStack = new ArrayList();
        mTrackingMap = new HashMap();
        mTimeBasedTrackingMap = new HashMap();
        mIcons = new ArrayList();
        mClickThroughCustoms = new ArrayList();
        mResources = new HashMap();
        // Aspect ratio is kept unless an attribute says otherwise, and clear() restores this
        // default.
        mNonLinearMaintainAspectRatio = true;
    }

    /**
     * Assigns new collections instead of emptying the old ones, because the creative just built
     * may still hold them; every scalar goes back to its constructor value.
     */
    public final void clear()
    {
        mClickThroughUrl = null;
        mClickThroughTrackings = new ArrayList();
        mClickThroughCustoms = new ArrayList();
        mResources = new HashMap();
        mExtensionStack = new ArrayList();
        mExtensions = null;
        mTrackingMap = new HashMap();
        mTimeBasedTrackingMap = new HashMap();
        mIcons = new ArrayList();
        mCurrentAssetUri = null;
        mSkipOffset = null;
        mAdvertId = null;
        mCreativeId = null;
        mChildId = null;
        mSequence = 0;
        mAdParameters = null;
        mStaticResourceCreativeType = null;
        mTrackingEvent = null;
        mHTMLResourceEncoded = false;
        mWidth = mHeight = mExpandedWidth = mExpandedHeight = mAssetWidth = mAssetHeight = 0;
        mNonLinearScalable = false;
        mNonLinearMaintainAspectRatio = true;
        mAltText = null;
        mApiFramework = null;
        mIUApiFramework = null;
        mIUSource = null;
    }
}
