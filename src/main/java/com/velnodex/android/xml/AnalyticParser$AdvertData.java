/*
 * Holds the fields of the Ad being parsed; start and end tags fill it, and the Ad end tag turns it
 * into an Advert and resets each field.
 */
package com.velnodex.android.xml;

import com.iab.omid.library.nbcuni1.adsession.Partner;
import com.velnodex.android.hls.analytic.advert.CompanionAds;
import com.velnodex.android.hls.analytic.advert.LinearCreative;
import com.velnodex.android.hls.analytic.advert.NonLinearAds;
import com.velnodex.android.hls.analytic.advert.Pricing;
import com.velnodex.android.hls.analytic.advert.TrackingReport;
import com.velnodex.android.hls.analytic.advert.Wrapper;

import java.util.ArrayList;

public final class AnalyticParser$AdvertData
{
    public String mId;
    /**
     * Decides which map a Tracking URL joins; it goes back to LINEAR after each Ad.
     */
    public AnalyticParser$CreativeType mCurrentCreativeType;
    public String mDuration;
    public int mSequence;
    public String mDescription;
    public String mTitle;
    public String mAdvertiser;
    public String mSurveyUrl;
    public String mErrorUrl;
    public Partner mAdSystem;
    public String mAdSystemVersion;
    public boolean mFiller;
    public String mPricingModel;
    public String mPricingCurrency;
    /**
     * Latest AdWrapper seen; earlier ones are reachable through its mParent chain.
     */
    public Wrapper mTopLevelWrapper;
    public XmlNode mExtensions;
    public Pricing mPricing;
    public TrackingReport mImpressions;
    /**
     * Advert extension nodes being built, with the Extensions container at the bottom.
     */
    public ArrayList mExtensionStack;
    public LinearCreative mLinearCreative;
    public NonLinearAds mNonLinearAds;
    public CompanionAds mCompanionAds;

    public AnalyticParser$AdvertData()
    {
        mFiller = false;
        mExtensionStack = new ArrayList();
    }
}
