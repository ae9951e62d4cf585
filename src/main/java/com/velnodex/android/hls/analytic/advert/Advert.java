/*
 * Holds one advert's parsed data and the playback state tied to it. The main constructor
 * normalises text fields and fills in null non-linear and companion containers. The copy
 * constructor reruns it with the source's references, so the copy shares creatives, impressions
 * and wrapper but starts with an empty schedule, no pause and mStartMillis 0. PausedAt and
 * ResumedAt shift the start time, and scheduled events resolve to reports through the linear
 * creative's tracking maps.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.iab.omid.library.nbcuni1.adsession.Partner;
import com.velnodex.android.xml.XmlNode;
import com.velnodex.util.Constant;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import util.xml.XmlKt;

/**
 * <p>Class encapsulation of an individual advert.
 * <p/>
 */
public final class Advert
{
	/**
	 * Sentinel in mPausedMillis meaning no pause is pending; ResumedAt ignores calls while it
	 * holds this value.
	 */
	final static long UNSPECIFIED = -1;

	public boolean mActive;

	public final String mId;
	public final int mDuration;
	public final int mTargetDuration;

	public final LinearCreative mLinearCreative;
	public final NonLinearAds mNonLinearAds;
	public final CompanionAds mCompanionAds;
	public final Pricing mPricing;
	public final String mAdTitle;
	public final String mDescription;
	public final String mAdvertiser;
	public final String mSurveyUrl;
	public final String mErrorUrl;
	public final Partner mAdSystem;

	public TrackingReport mImpressions;
	public final Wrapper mWrapper;
	public final XmlNode mExtensionBlock;
	public final String mUserAgent;
	public final String mVelnodexId;
	public final String mNonVelnodexId;
	public final int mSequence;
	public final boolean mFiller;

	/**
	 * Maps millisecond offsets within the advert (Integer keys) to event names; the TreeMap keeps
	 * entries in time order.
	 */
	public final TreeMap mSchedule;

	public long mPausedMillis;
	/**
	 * Absolute start time, assigned outside the constructor; a break at 10000 with adverts of
	 * 15000 and 30000 gets 10000 and 25000 from AdBreak.setAdverts.
	 */
	public long mStartMillis;

	/**
	 * linear must not be null, because its duration is set to this advert's duration. A null
	 * non-linear or companion container is replaced by an empty one. Empty or null text fields
	 * become "", except mVelnodexId, mUserAgent and the object fields, which are kept as given.
	 */
	public Advert(String id, String velnodexId, String nonVelnodexId, int duration, LinearCreative linear, NonLinearAds nonLinear, CompanionAds companion, TrackingReport impressions, int sequence, Pricing pricing, String description, String adTitle, String advertiser, String surveyUrl, String errorUrl, Partner adSystem, boolean filler, String userAgent, Wrapper wrapper, XmlNode extensionBlock, int targetDuration)
	{
		mSchedule = new TreeMap();
		mPausedMillis = UNSPECIFIED;
		mLinearCreative = linear;

		mNonLinearAds = nonLinear != null ? nonLinear : new NonLinearAds(0);
		mCompanionAds = companion != null ? companion : new CompanionAds(0);

		mDuration = duration;
		mLinearCreative.mDuration = mDuration;

		mId = TextUtils.isEmpty(id) ? "" : id;
		mImpressions = impressions;

		mNonVelnodexId = TextUtils.isEmpty(nonVelnodexId) ? "" : nonVelnodexId;

		mVelnodexId = velnodexId;
		mSequence = sequence;
		mPricing = pricing;
		mDescription = TextUtils.isEmpty(description) ? "" : description;
		mAdTitle = TextUtils.isEmpty(adTitle) ? "" : adTitle;
		mAdvertiser = TextUtils.isEmpty(advertiser) ? "" : advertiser;
		mSurveyUrl = TextUtils.isEmpty(surveyUrl) ? "" : surveyUrl;
		mErrorUrl = TextUtils.isEmpty(errorUrl) ? "" : errorUrl;
		mAdSystem = adSystem;
		mFiller = filler;

		mUserAgent = userAgent;
		mWrapper = wrapper;
		mExtensionBlock = extensionBlock;
		mTargetDuration = targetDuration;

		mActive = true;
	}

	public Advert(Advert advert)
	{
		this(advert.mId,
				advert.mVelnodexId,
				advert.mNonVelnodexId,
				advert.mDuration,
				advert.mLinearCreative,
				advert.mNonLinearAds,
				advert.mCompanionAds,
				advert.mImpressions,
				advert.mSequence,
				advert.mPricing,
				advert.mDescription,
				advert.mAdTitle,
				advert.mAdvertiser,
				advert.mSurveyUrl,
				advert.mErrorUrl,
				advert.mAdSystem,
				advert.mFiller,
				advert.mUserAgent,
				advert.mWrapper,
				advert.mExtensionBlock,
				advert.mTargetDuration);
	}

	// fires the error url with the given error code filled in
	public static void reportError(String errorUrl, String errorCode, String userAgent)
	{
		// errorUrl must not be null; an empty URL skips both the log and the request.
		if (!errorUrl.isEmpty())
		{
			XmlKt.d(16, Constant.getLogTag(), "Url: " + errorUrl.replace("[ERRORCODE]", errorCode));
			// A URL ending err=[ERRORCODE] with code 502 becomes err=502; the null listener means
			// the response is not handled.
			HttpConnection.get(new HttpRequest(errorUrl.replace("[ERRORCODE]", errorCode), userAgent), null);
		}
	}

	public final synchronized void PausedAt(long milliseconds)
	{
		mPausedMillis = milliseconds;
	}

	public final synchronized void ResumedAt(long milliseconds)
	{
		// A resume without a prior pause, or a second resume, changes nothing. Start 10000, paused
		// at 12000, resumed at 15000 gives 13000; a resume before the pause adds 0.
		if (mPausedMillis != UNSPECIFIED)
		{
			long delta = milliseconds - mPausedMillis;
			mStartMillis = mStartMillis + Math.max(delta, 0);
			mPausedMillis = UNSPECIFIED;
		}
	}

	public final void addTrackingScheduleEntry(String event, double offset)
	{
		// offset is a fraction of the duration: 0.25 of a 30000 ms advert gives 7500, truncated
		// toward zero by the int cast.
		int milliseconds = (int) (offset * mDuration);

		// An occupied millisecond moves the key up by one until free, so events at one point are
		// all kept (7500, 7501, ...).
		while (mSchedule.containsKey(milliseconds))
			milliseconds++;

		mSchedule.put(milliseconds, event);
	}

	public final void disableAllTimeBasedTracking()
	{
		// Every scheduled event name is resolved to its reports and each is marked inactive; the
		// schedule entries themselves stay.
		for (Iterator iterator = mSchedule.entrySet().iterator(); iterator.hasNext(); )
		{
			Map.Entry entry = (Map.Entry) iterator.next();

			for (Iterator i = getTrackingReports((String) (entry.getValue())).iterator(); i.hasNext(); ) ((TrackingReport) i.next()).mActive = false;
		}
	}

	public final List getTrackingReports(String event)
	{
		ArrayList mReportArray = new ArrayList();
		boolean timeBased = TrackingReport.isTimeBased(event);

		// TrackingReport.isTimeBased chooses between the linear creative's time-based and ordinary
		// tracking maps; an unknown event yields an empty list.
		TrackingReport trackingReport = timeBased ? (TrackingReport) mLinearCreative.mTimeBasedTrackingMap.get(event) : (TrackingReport) mLinearCreative.mTrackingMap.get(event);

		if (trackingReport != null)
			mReportArray.add(trackingReport);

		// non-linear creatives contribute no tracking reports
		for (Iterator iterator = ((List) mNonLinearAds.mNonLinearCreatives).iterator(); iterator.hasNext(); )
			((NonLinearCreative) iterator.next()).getClass();

		return Collections.unmodifiableList(mReportArray);
	}

// @inheritDoc
	public final String toString()
	{
		String s = "";

		String s1 = "";

		// Filler adverts print only their duration, skipping all other fields.
		if (mFiller)
			s1 = "\n-----\nAdvert\n-----\n - Filler duration:" + mDuration + "\n";
		else
		{
			s1 = "\n*Impression(s):";

			if (mImpressions != null)
			{


				// The loop body is empty; each impression URL is appended on its own line in the
				// update clause.
				for (Iterator iterator = mImpressions.getTrackingUrls().iterator(); iterator.hasNext(); s1 += "\n - " + iterator.next()) ;
			}
			else
				s1 += "NONE";

			String s2 = " ";

			if (mPricing != null)
				s2 += "Pricing:" + (String) mPricing.mValue + "(" + (String) mPricing.mCurrency + "," + mPricing.mModel + ")";

			String s3 = " ";

			if (mAdSystem != null)
				s3 += "AdSystem:" + mAdSystem.getName() + "(" + mAdSystem.getVersion() + ")";


			s = "\n-----\n" + "Advert" + "\n-----\n";

			s += " ID:" + mId + "(" + mNonVelnodexId + ")" + " duration:" + Integer.toString(mDuration) + " sequence:" + Integer.toString(mSequence);

			s += TextUtils.isEmpty(mAdTitle) ? " " : " AdTitle:" + mAdTitle;
			s += TextUtils.isEmpty(mDescription) ? " " : " Description:" + mDescription;
			s += s3;
			s += TextUtils.isEmpty(mAdvertiser) ? " " : " Advertiser:" + mAdvertiser;
			s += TextUtils.isEmpty(mSurveyUrl) ? " " : " Survey:" + mSurveyUrl;



			if (mExtensionBlock != null)
				s += "\n *Extensions:" + mExtensionBlock.toString();

			if (mWrapper != null)
				s += "\n *Wrappers -\n" + mWrapper.toString();

			// Pricing, then impressions, then the linear creative and non-linear ads follow the
			// identity fields; companion ads are not printed.
			s += s2;
			s += s1;
			s += mLinearCreative.toString();
			s += mNonLinearAds.toString();
			return s;
		}

		return s1;
	}
}
