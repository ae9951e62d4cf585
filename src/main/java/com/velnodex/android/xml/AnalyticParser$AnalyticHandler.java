/*
 * Turns streamed ad XML events into ad break, advert and creative objects. A parser calls
 * onStartElement, onTextData and onEndElement in document order. The handler keeps one mutable
 * builder per level (ad break, advert, creative, icon, nonlinear group, companion group): start
 * tags fill a builder from attributes and end tags fill it from the buffered text. A closing tag
 * turns its builder into a model object, hands that to the level above and resets the builder.
 * Finished breaks collect in mAdBreaks and stream attributes in mStreamData, while extension
 * elements are copied as XmlNode trees through a stack and a nonlinear VMAP break is skipped
 * whole.
 */
package com.velnodex.android.xml;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.util.Lang;
import com.iab.omid.library.nbcuni1.adsession.Partner;
import com.velnodex.android.hls.analytic.Session;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.hls.analytic.advert.Advert$1;
import com.velnodex.android.hls.analytic.advert.CompanionAds;
import com.velnodex.android.hls.analytic.advert.CompanionCreative;
import com.velnodex.android.hls.analytic.advert.HtmlResource;
import com.velnodex.android.hls.analytic.advert.IframeResource;
import com.velnodex.android.hls.analytic.advert.IndustryIcon;
import com.velnodex.android.hls.analytic.advert.InteractiveUnit;
import com.velnodex.android.hls.analytic.advert.LinearCreative;
import com.velnodex.android.hls.analytic.advert.NonLinearAds;
import com.velnodex.android.hls.analytic.advert.Pricing;
import com.velnodex.android.hls.analytic.advert.NonLinearCreative;
import com.velnodex.android.hls.analytic.advert.Resource$ResourceType;
import com.velnodex.android.hls.analytic.advert.StaticResource;
import com.velnodex.android.hls.analytic.advert.TrackingReport;
import com.velnodex.android.hls.analytic.advert.VideoClicks;
import com.velnodex.android.hls.analytic.advert.Wrapper;
import com.velnodex.util.Constant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import util.xml.XmlKt;

/**
 * Instances carry state from one callback to the next, and no method here resets mAdBreaks or
 * mIsVmap, so they reflect everything fed to the instance.
 */
public final class AnalyticParser$AnalyticHandler
{
    /**
     * Completed breaks, appended only at a vmap:AdBreak end tag that falls outside a skipped
     * nonlinear break; nothing here removes entries.
     */
    public final ArrayList mAdBreaks;
    public final Session mSession;
    /**
     * Text of the current element as last passed to onTextData; a later chunk replaces an earlier
     * one instead of appending, and each end tag sets it back to null.
     */
    public String mCharacters;
    public final AnalyticParser$StreamData mStreamData;
    /**
     * Break under construction; each Ad end tag adds an advert to it, and the vmap:AdBreak end tag
     * empties it.
     */
    public final AnalyticParser$AdbreakData mAdbreakData;
    public final AnalyticParser$AdvertData mAdvertData;
    /**
     * Collects NonLinear creatives and their tracking maps until the NonLinearAds end tag packs
     * them into the advert.
     */
    public final NonLinearAds mNonLinearAdsData;
    /**
     * Collects Companion creatives and the required attribute until the CompanionAds end tag packs
     * them into the advert.
     */
    public final CompanionAds mCompanionAdsData;
    /**
     * Shared by Linear, NonLinear and Companion elements; whichever of those ends consumes it and
     * calls clear().
     */
    public final AnalyticParser$CreativeData mCreativeData;
    /**
     * Icon builder; a non-null mProgram marks that an Icon is open.
     */
    public final AnalyticParser$IconData mIconData;
    /**
     * Set by a vmap:VMAP start tag and never cleared; while it is false, each advert's duration is
     * added to the break's duration.
     */
    public boolean mIsVmap;
    /**
     * While either flag is true, start and end tags bypass the switches and build XmlNode trees on
     * the advert or creative extension stack.
     */
    public boolean mProcessingAdvertExtensions;
    public boolean mProcessingCreativeExtensions;
    /**
     * True from the start of a vmap:AdBreak whose breakType is nonlinear until its end tag; the
     * callbacks ignore every element inside.
     */
    public boolean mIgnoringNonlinearAdBreak;

    /**
     * The session is kept for its properties: the user agent given to each advert and the prefetch
     * setting given to creative resources.
     */
    public AnalyticParser$AnalyticHandler(Session session)
    {
        mAdBreaks = new ArrayList();
        mCharacters = null;
        mStreamData = new AnalyticParser$StreamData();
        mAdbreakData = new AnalyticParser$AdbreakData();
        mAdvertData = new AnalyticParser$AdvertData();
        mNonLinearAdsData = new NonLinearAds();
        mCompanionAdsData = new CompanionAds();
        mCreativeData = new AnalyticParser$CreativeData();
        mIconData = new AnalyticParser$IconData();
        mSession = session;
    }

    /**
     * Returns null for null or empty text, but whitespace-only text passes the emptiness check and
     * comes back empty, e.g. "  " gives "".
     */
    public final String getCharacters() {
        return !TextUtils.isEmpty(mCharacters) ? mCharacters.trim() : null;
    }

    /**
     * Closes the named element. Outside extensions it completes or fills the matching builder from
     * the buffered text, and inside extensions it pops XmlNodes. Either way mCharacters is
     * cleared, so text cannot carry over to the next end tag.
     */
    public final void onEndElement(String name) {
        // Inside a skipped nonlinear break only the break's own end tag matters.
        if (mIgnoringNonlinearAdBreak) {
            if (name.equals("vmap:AdBreak")) {
                Log.w(Lang.getLogTag(), "Finished ignoring nonlinear break");
                mIgnoringNonlinearAdBreak = false;
            }
            return;
        }

        // Names are matched exactly and case-sensitively, including the vmap: prefix, so
        // differently prefixed tags fall to the default case.
        if (!mProcessingAdvertExtensions && !mProcessingCreativeExtensions) {
            switch (name) {
                case "Linear": {
                    // The click URL and lists gathered since the creative started are wrapped
                    // here; Linear includes custom clicks.
                    VideoClicks clickThrough = new VideoClicks(mCreativeData.mClickThroughTrackings,
                            mCreativeData.mClickThroughCustoms, mCreativeData.mClickThroughUrl);
                    // An interactive unit is attached only when a MediaFile declared the VPAID
                    // framework, in any case; the Ad end tag later moves tracking onto it.
                    InteractiveUnit interactiveUnit = !TextUtils.isEmpty(mCreativeData.mIUApiFramework)
                            && mCreativeData.mIUApiFramework.equalsIgnoreCase("VPAID") ? new InteractiveUnit() : null;
                    mAdvertData.mLinearCreative = new LinearCreative(mCreativeData.mCreativeId, mCreativeData.mAdvertId,
                            mCreativeData.mSequence, mCreativeData.mSkipOffset, mCreativeData.mAdParameters,
                            mCreativeData.mTimeBasedTrackingMap, mCreativeData.mTrackingMap, clickThrough,
                            mCreativeData.mIcons, mCreativeData.mCurrentAssetUri, interactiveUnit,
                            mCreativeData.mExtensions);
                    // clear() runs after the creative is built, so its collections stay with the
                    // LinearCreative and the next creative starts empty.
                    mCreativeData.clear();
                    break;
                }
                case "Duration":
                    // Kept as the raw string: the Ad end tag converts it to milliseconds, and
                    // time-based progress offsets in onStartElement divide by it.
                    mAdvertData.mDuration = getCharacters();
                    break;
                case "Survey":
                    mAdvertData.mSurveyUrl = getCharacters();
                    break;
                case "AdSystem":
                    // Pairs the system name from this element's text with the version attribute
                    // read when the element started.
                    mAdvertData.mAdSystem = Partner.createPartner(getCharacters(), mAdvertData.mAdSystemVersion);
                    break;
                case "AdParameters":
                    // Stored on the creative builder, so it goes to whichever Linear, NonLinear or
                    // Companion ends next.
                    mCreativeData.mAdParameters = getCharacters();
                    break;
                case "IconClickTracking":
                    // Empty text is logged and dropped; otherwise the trimmed URL is appended, so
                    // repeated elements build up the list.
                    if (!TextUtils.isEmpty(mCharacters)) {
                        mIconData.mClickTrackings.add(mCharacters.trim());
                        break;
                    }
                    Log.w(Lang.getLogTag(), "Discarding empty Icon click tracking URL");
                    break;
                case "IconViewTracking":
                    if (!TextUtils.isEmpty(mCharacters)) {
                        mIconData.mViewTrackings.add(mCharacters.trim());
                        break;
                    }
                    Log.w(Lang.getLogTag(), "Discarding empty Icon view tracking URL");
                    break;
                case "ClickThrough":
                case "CompanionClickThrough":
                case "NonLinearClickThrough":
                    // All three click-through variants share one slot; within one creative a later
                    // element overwrites an earlier one.
                    mCreativeData.mClickThroughUrl = getCharacters();
                    break;
                case "CreativeExtensions":
                case "Extensions":
                    // Closing a container pops it off its stack and stores it as the extensions of
                    // the advert or the creative; true selects the advert stack when the name is
                    // Extensions. The container must have been pushed by its start tag.
                    pop(name.equals("Extensions"), false);
                    break;
                case "NonLinearAds":
                    // Packs the collected creatives and tracking maps into the advert, then
                    // assigns fresh collections rather than clearing the ones just handed over.
                    mAdvertData.mNonLinearAds = new NonLinearAds(mNonLinearAdsData.mTrackingMap,
                            mNonLinearAdsData.mTimeBasedTrackingMap, mNonLinearAdsData.mNonLinearCreatives);
                    mNonLinearAdsData.mNonLinearCreatives = new ArrayList<>();
                    mNonLinearAdsData.mTrackingMap = new HashMap<>();
                    mNonLinearAdsData.mTimeBasedTrackingMap = new HashMap<>();
                    break;
                case "MediaFile":
                    // With a VPAID framework, the first MediaFile's URL becomes the interactive
                    // unit source and later files do not replace it, while mCurrentAssetUri keeps
                    // the last; e.g. files A then B give source A and asset B.
                    if (!TextUtils.isEmpty(mCreativeData.mIUApiFramework)
                            && mCreativeData.mIUApiFramework.equalsIgnoreCase("VPAID")
                            && TextUtils.isEmpty(mCreativeData.mIUSource)) {
                        mCreativeData.mIUSource = getCharacters();
                    }
                    mCreativeData.mCurrentAssetUri = getCharacters();
                    break;
                case "CustomClick":
                    if (!TextUtils.isEmpty(mCharacters)) {
                        mCreativeData.mClickThroughCustoms.add(mCharacters.trim());
                        break;
                    }
                    Log.w(Lang.getLogTag(), "Discarding empty custom click URL");
                    break;
                case "Description":
                    mAdvertData.mDescription = getCharacters();
                    break;
                case "Ad": {
                    String advertId = mAdvertData.mId;
                    // The user agent comes from the session properties, so each advert carries the
                    // session's value.
                    String userAgent = mSession.mSessionProperties.getUserAgent();
                    // Advert ids have the form "<mediaId>_YO_<advertId>"
                    String[] ids = advertId != null ? advertId.split("_YO_") : new String[0];
                    Advert advert;
                    // E.g. "m1_YO_a9" splits to ["m1", "a9"], so ids[1] is the advert id and
                    // ids[0] the media id; a null id, or "a_YO_b_YO_c" with three parts, gets no
                    // Advert and so no tracking.
                    if (ids.length != 2) {
                        Log.w(Constant.getLogTag(), "Unable to parse id: " + advertId + ", no analytics for this advert.");
                        advert = null;
                    } else {
                        // Lang converts the duration string to milliseconds, and the wrapper chain
                        // and extensions gathered for this Ad go in with the rest.
                        advert = new Advert(advertId, ids[1], ids[0], Lang.timeStringtoMillis(mAdvertData.mDuration),
                                mAdvertData.mLinearCreative, mAdvertData.mNonLinearAds, mAdvertData.mCompanionAds,
                                mAdvertData.mImpressions, mAdvertData.mSequence, mAdvertData.mPricing,
                                mAdvertData.mDescription, mAdvertData.mTitle, mAdvertData.mAdvertiser,
                                mAdvertData.mSurveyUrl, mAdvertData.mErrorUrl, mAdvertData.mAdSystem,
                                mAdvertData.mFiller, userAgent, mAdvertData.mTopLevelWrapper, mAdvertData.mExtensions,
                                0);
                    }
                    if (advert != null) {
                        LinearCreative linearCreative = advert.mLinearCreative;
                        // The interactive unit is read back from the built advert's linear
                        // creative, so a non-null unit also means the creative is non-null.
                        InteractiveUnit interactiveUnit = linearCreative != null ? linearCreative.mInteractiveUnit : null;
                        // These fixed entries are added whether or not the creative declared
                        // tracking for them.
                        advert.addTrackingScheduleEntry("creativeView", 0.0);
                        advert.addTrackingScheduleEntry("start", 0.0);
                        advert.addTrackingScheduleEntry("firstQuartile", 0.25);
                        advert.addTrackingScheduleEntry("midpoint", 0.5);
                        advert.addTrackingScheduleEntry("thirdQuartile", 0.75);
                        advert.addTrackingScheduleEntry("complete", 1.0);
                        // Progress events are keyed "progress-<fraction>"
                        for (Map.Entry entry : (Set<Map.Entry>) (linearCreative != null
                                ? linearCreative.mTimeBasedTrackingMap : Collections.EMPTY_MAP).entrySet()) {
                            String event = (String) entry.getKey();
                            // Only keys containing progress are scheduled, and only when splitting
                            // on - gives two parts; e.g. "progress-0.25" is scheduled at 0.25, a
                            // bare "progress" key with no offset is skipped, and an unparsable
                            // fraction is scheduled at 0.0.
                            if (event.contains("progress")) {
                                String[] parts = event.split("-");
                                if (parts.length == 2) {
                                    Double offset = null;
                                    try {
                                        offset = Double.parseDouble(parts[1]);
                                    } catch (Exception e) {
                                    }
                                    advert.addTrackingScheduleEntry(event, offset != null ? offset.doubleValue() : 0.0);
                                }
                            }
                        }
                        // A VPAID unit takes over the linear creative's tracking
                        if (interactiveUnit != null) {
                            // The unit gets copies of both linear tracking maps. The originals are
                            // then emptied and the advert's impressions dropped, so the linear
                            // creative and advert no longer hold these events. The progress loop
                            // above reads the same time-based map, so it must stay before these
                            // clears.
                            TrackingReport impressions = advert.mImpressions;
                            List trackingUrls = impressions.getTrackingUrls();
                            new ArrayList<>().addAll(trackingUrls);
                            Map trackingMap = linearCreative.mTrackingMap;
                            interactiveUnit.mTrackingMap = trackingMap == null ? Collections.EMPTY_MAP
                                    : new HashMap<>(trackingMap);
                            Map timeBasedTrackingMap = linearCreative.mTimeBasedTrackingMap;
                            interactiveUnit.mTimeBasedTrackingMap = timeBasedTrackingMap == null
                                    ? Collections.EMPTY_MAP : new HashMap<>(timeBasedTrackingMap);
                            trackingMap.clear();
                            timeBasedTrackingMap.clear();
                            advert.mImpressions = null;
                        }
                        // The Advert$1 task (resource prefetch) runs once, straight away, on its own thread; shutdown
                        // lets the executor end after it runs.
                        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                        service.schedule(new Advert$1(advert), 0L, TimeUnit.MILLISECONDS);
                        service.shutdown();
                        // Adverts join the break in the order their end tags arrive.
                        mAdbreakData.mAdverts.add(advert);
                        // Outside VMAP the break duration is the sum of its adverts, e.g. adverts
                        // of 15000 and 30000 ms give 45000.
                        if (!mIsVmap) {
                            mAdbreakData.mDuration += advert.mDuration;
                        }
                    } else if (mAdvertData.mErrorUrl != null) {
                        // An advert that could not be built but carried an Error URL triggers a
                        // task that receives this handler; it runs once on a single-use executor.
                        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                        service.schedule(new AnalyticParser$AnalyticHandler$1(this), 0L, TimeUnit.MILLISECONDS);
                        service.shutdown();
                    }
                    // Every advert field is reset so the next Ad starts clean; the creative type
                    // goes back to LINEAR until a NonLinearAds or CompanionAds start tag changes
                    // it.
                    mAdvertData.mCurrentCreativeType = AnalyticParser$CreativeType.LINEAR;
                    mAdvertData.mLinearCreative = null;
                    mAdvertData.mExtensions = null;
                    mAdvertData.mNonLinearAds = null;
                    mAdvertData.mCompanionAds = null;
                    mAdvertData.mExtensionStack = new ArrayList<>();
                    mAdvertData.mDuration = null;
                    mAdvertData.mSequence = 0;
                    mAdvertData.mPricing = null;
                    mAdvertData.mDescription = null;
                    mAdvertData.mTitle = null;
                    mAdvertData.mAdvertiser = null;
                    mAdvertData.mSurveyUrl = null;
                    mAdvertData.mAdSystem = null;
                    mAdvertData.mAdSystemVersion = null;
                    mAdvertData.mPricingModel = null;
                    mAdvertData.mPricingCurrency = null;
                    mAdvertData.mImpressions = null;
                    mAdvertData.mId = null;
                    mAdvertData.mErrorUrl = null;
                    mAdvertData.mFiller = false;
                    mAdvertData.mTopLevelWrapper = null;
                    break;
                }
                case "Icon": {
                    VideoClicks clickThrough;
                    // A click-through object is built only when an IconClickThrough URL was given;
                    // otherwise the gathered click trackings are discarded with the rest of the
                    // icon data.
                    if (!TextUtils.isEmpty(mIconData.mClickThroughUrl)) {
                        clickThrough = new VideoClicks(mIconData.mClickTrackings, new ArrayList<>(), mIconData.mClickThroughUrl);
                    } else {
                        clickThrough = null;
                    }
                    IndustryIcon icon = new IndustryIcon(mIconData.mProgram, mIconData.mWidth, mIconData.mHeight,
                            mIconData.mXPosition, mIconData.mYPosition, mIconData.mOffset, mIconData.mDuration,
                            mIconData.mApiFramework, mIconData.mResources, clickThrough, mIconData.mViewTrackings);
                    // Icons collect on the creative builder and reach the LinearCreative when
                    // Linear ends.
                    mCreativeData.mIcons.add(icon);
                    // Nulling mProgram ends icon mode, so the resource elements that follow go
                    // back to the creative.
                    mIconData.mProgram = null;
                    mIconData.mWidth = 0;
                    mIconData.mHeight = 0;
                    mIconData.mXPosition = null;
                    mIconData.mYPosition = null;
                    mIconData.mOffset = null;
                    mIconData.mDuration = null;
                    mIconData.mApiFramework = null;
                    mIconData.mResources = new HashMap<>();
                    mIconData.mClickThroughUrl = null;
                    mIconData.mStaticResourceCreativeType = null;
                    mIconData.mClickTrackings = new ArrayList<>();
                    mIconData.mViewTrackings = new ArrayList<>();
                    break;
                }
                case "Error":
                    mAdvertData.mErrorUrl = getCharacters();
                    break;
                case "vmap:AdBreak": {
                    // Start and id come from the vmap:AdBreak attributes, and duration comes from
                    // the namespaced AdBreak attribute or the advert sum; adverts are set only
                    // when the list is non-empty.
                    AdBreak adBreak = new AdBreak(mAdbreakData.mStart, mAdbreakData.mDuration,
                            mAdbreakData.mTimeBasedTrackingMap, mAdbreakData.mPosition, mAdbreakData.mBreakId);
                    if (!mAdbreakData.mAdverts.isEmpty()) {
                        adBreak.setAdverts(mAdbreakData.mAdverts);
                    }
                    mAdBreaks.add(adBreak);
                    // Fresh collections are assigned so the ones just handed to the AdBreak are
                    // not reused for the next break.
                    mAdbreakData.mAdverts = new ArrayList<>();
                    mAdbreakData.mTimeBasedTrackingMap = new HashMap<>();
                    mAdbreakData.mTrackingEvent = null;
                    mAdbreakData.mStart = 0L;
                    mAdbreakData.mDuration = 0;
                    mAdbreakData.mPosition = null;
                    mAdbreakData.mBreakId = null;
                    break;
                }
                case "AdTitle": {
                    String title = getCharacters();
                    mAdvertData.mTitle = title;
                    // Only a trimmed title of exactly "filler", case-sensitive, marks the advert
                    // as filler; the flag stays false otherwise until the Ad ends.
                    if (title != null && title.equals("filler")) {
                        mAdvertData.mFiller = true;
                    }
                    break;
                }
                case "Companion": {
                    // Companion clicks take no custom-click list, so null is passed in its place.
                    VideoClicks clickThrough = new VideoClicks(mCreativeData.mClickThroughTrackings, null,
                            mCreativeData.mClickThroughUrl);
                    CompanionCreative creative = new CompanionCreative(mCreativeData.mCreativeId,
                            mCreativeData.mChildId, mCreativeData.mAdvertId, mCreativeData.mSequence,
                            mCreativeData.mAdParameters, mCreativeData.mAltText, clickThrough,
                            mCreativeData.mTimeBasedTrackingMap, mCreativeData.mResources, mCreativeData.mWidth,
                            mCreativeData.mHeight, mCreativeData.mExpandedWidth, mCreativeData.mExpandedHeight,
                            mCreativeData.mAssetWidth, mCreativeData.mAssetHeight, mCreativeData.mApiFramework,
                            mCreativeData.mExtensions);
                    // Companions collect until CompanionAds ends; clear() then readies the builder
                    // for the next creative.
                    mCompanionAdsData.mCompanions.add(creative);
                    mCreativeData.clear();
                    break;
                }
                case "iFrameResource":
                case "IFrameResource":
                    // mProgram is non-null only between an Icon's start and end tags, so this
                    // picks whether the resource belongs to the icon or the creative. Creative
                    // resources follow the session's prefetch setting, while icon resources pass
                    // false.
                    if (mIconData.mProgram == null) {
                        mCreativeData.mResources.put(Resource$ResourceType.IFRAME, new IframeResource(getCharacters(),
                                mSession.mSessionProperties.getPrefetchNonlinearResources()));
                        break;
                    }
                    mIconData.mResources.put(Resource$ResourceType.IFRAME, new IframeResource(getCharacters(), false));
                    break;
                case "StaticResource":
                    if (mIconData.mProgram == null) {
                        // The creativeType attribute was stored on the matching builder when this
                        // element started.
                        String creativeType = mCreativeData.mStaticResourceCreativeType;
                        mCreativeData.mResources.put(Resource$ResourceType.STATIC, new StaticResource(creativeType,
                                getCharacters(), mSession.mSessionProperties.getPrefetchNonlinearResources()));
                        break;
                    }
                    mIconData.mResources.put(Resource$ResourceType.STATIC,
                            new StaticResource(mIconData.mStaticResourceCreativeType, getCharacters(), false));
                    break;
                case "AltText":
                    mCreativeData.mAltText = getCharacters();
                    break;
                case "CompanionAds":
                    // The required value from the start tag is cleared along with the list for the
                    // next advert.
                    mAdvertData.mCompanionAds = new CompanionAds(mCompanionAdsData.mRequired,
                            mCompanionAdsData.mCompanions);
                    mCompanionAdsData.mCompanions = new ArrayList<>();
                    mCompanionAdsData.mRequired = null;
                    break;
                case "Tracking": {
                    // The event name comes from the start tag, with progress events already
                    // suffixed by their fraction. Linear events go to the time-based or plain map
                    // as TrackingReport.isTimeBased decides. Nonlinear events keep creativeView
                    // and the non-time-based events other than mute, unmute, pause, resume, rewind
                    // and skip. Companions keep only creativeView, in the creative's time-based
                    // map, and anything else is dropped without a log.
                    if (!TextUtils.isEmpty(mCharacters)) {
                        AnalyticParser$CreativeType creativeType = mAdvertData.mCurrentCreativeType;
                        String event = mCreativeData.mTrackingEvent;
                        Map trackingMap;
                        if (creativeType == AnalyticParser$CreativeType.LINEAR) {
                            trackingMap = TrackingReport.isTimeBased(event) ? mCreativeData.mTimeBasedTrackingMap
                                    : mCreativeData.mTrackingMap;
                        } else if (creativeType == AnalyticParser$CreativeType.NONLINEAR
                                && (event.equals("creativeView")
                                        || !TrackingReport.isTimeBased(event)
                                        && !event.equals("mute") && !event.equals("unmute")
                                        && !event.equals("pause") && !event.equals("resume")
                                        && !event.equals("rewind") && !event.equals("skip"))) {
                            trackingMap = TrackingReport.isTimeBased(event) ? mNonLinearAdsData.mTimeBasedTrackingMap
                                    : mNonLinearAdsData.mTrackingMap;
                        } else if (creativeType == AnalyticParser$CreativeType.COMPANION
                                && event.equals("creativeView")) {
                            trackingMap = mCreativeData.mTimeBasedTrackingMap;
                        } else {
                            trackingMap = null;
                        }
                        if (trackingMap != null) {
                            // Repeated events share one report; e.g. two start Tracking elements
                            // give one report holding two URLs, marked active.
                            TrackingReport report = (TrackingReport) trackingMap.get(mCreativeData.mTrackingEvent);
                            if (report == null) {
                                report = new TrackingReport(mCreativeData.mTrackingEvent, mAdvertData.mId);
                                trackingMap.put(mCreativeData.mTrackingEvent, report);
                            }
                            report.mTrackingUrls.add(mCharacters.trim());
                            report.mActive = true;
                        }
                        break;
                    }
                    Log.w(Lang.getLogTag(), "Discarding empty tracking URL");
                    break;
                }
                case "Pricing":
                    // Combines the price text with the currency and upper-cased model from the
                    // start tag; either of those may be null.
                    mAdvertData.mPricing = new Pricing(getCharacters(), mAdvertData.mPricingCurrency,
                            mAdvertData.mPricingModel);
                    break;
                case "IconClickThrough":
                    mIconData.mClickThroughUrl = getCharacters();
                    break;
                case "vmap:Tracking": {
                    // VMAP error events are logged and never stored. Other events go into the
                    // break's time-based map keyed by event, with an empty advert id because they
                    // belong to the break.
                    if (mAdbreakData.mTrackingEvent.equals("error")) {
                        XmlKt.d(64, Constant.getLogTag(), "Discarding vmap event of type 'error'");
                        break;
                    }
                    if (!TextUtils.isEmpty(mCharacters)) {
                        TrackingReport report = (TrackingReport) mAdbreakData.mTimeBasedTrackingMap.get(mAdbreakData.mTrackingEvent);
                        if (report == null) {
                            report = new TrackingReport(mAdbreakData.mTrackingEvent, "");
                            mAdbreakData.mTimeBasedTrackingMap.put(mAdbreakData.mTrackingEvent, report);
                        }
                        report.mTrackingUrls.add(mCharacters.trim());
                        report.mActive = true;
                        break;
                    }
                    Log.w(Lang.getLogTag(), "Discarding empty VMAP tracking URL");
                    break;
                }
                case "NonLinearClickTracking":
                case "CompanionClickTracking":
                case "ClickTracking":
                    if (!TextUtils.isEmpty(mCharacters)) {
                        mCreativeData.mClickThroughTrackings.add(mCharacters.trim());
                        break;
                    }
                    Log.w(Lang.getLogTag(), "Discarding empty click tracking URL (" + name + ")");
                    break;
                case "HTMLResource":
                    if (mIconData.mProgram == null) {
                        mCreativeData.mResources.put(Resource$ResourceType.HTML,
                                new HtmlResource(mCreativeData.mHTMLResourceEncoded));
                        break;
                    }
                    mIconData.mResources.put(Resource$ResourceType.HTML,
                            new HtmlResource(mCreativeData.mHTMLResourceEncoded));
                    break;
                case "NonLinear": {
                    // The NonLinear creative joins the group builder rather than the advert, and
                    // like Linear it includes custom clicks.
                    VideoClicks clickThrough = new VideoClicks(mCreativeData.mClickThroughTrackings,
                            mCreativeData.mClickThroughCustoms, mCreativeData.mClickThroughUrl);
                    NonLinearCreative creative = new NonLinearCreative(mCreativeData.mCreativeId,
                            mCreativeData.mChildId, mCreativeData.mAdvertId, mCreativeData.mSequence,
                            mCreativeData.mAdParameters, clickThrough, mCreativeData.mResources, mCreativeData.mWidth,
                            mCreativeData.mHeight, mCreativeData.mExpandedWidth, mCreativeData.mExpandedHeight,
                            mCreativeData.mNonLinearScalable, mCreativeData.mNonLinearMaintainAspectRatio,
                            mCreativeData.mExtensions);
                    mNonLinearAdsData.mNonLinearCreatives.add(creative);
                    mCreativeData.clear();
                    break;
                }
                case "Advertiser":
                    mAdvertData.mAdvertiser = getCharacters();
                    break;
                case "Impression": {
                    // The report is created on the first non-empty Impression and named after the
                    // element; later Impressions only add URLs to it.
                    if (!TextUtils.isEmpty(mCharacters)) {
                        if (mAdvertData.mImpressions == null) {
                            mAdvertData.mImpressions = new TrackingReport(name, mAdvertData.mId);
                        }
                        TrackingReport impressions = mAdvertData.mImpressions;
                        impressions.mTrackingUrls.add(mCharacters.trim());
                        impressions.mActive = true;
                        break;
                    }
                    Log.w(Lang.getLogTag(), "Discarding empty Impression");
                    break;
                }
                default:
                    break;
            }
            mCharacters = null;
            return;
        }

        // Works on the advert stack while an advert Extension is open, else on the creative stack.
        List extensionStack = mProcessingAdvertExtensions ? mAdvertData.mExtensionStack : mCreativeData.mExtensionStack;
        int size = extensionStack.size();
        // A size of 2 means only the container and the Extension remain, so this end tag closes
        // the Extension without any name check. It is attached to the container, and both flags
        // drop so later tags return to the switch.
        if (size == 2) {
            // The extension itself has ended
            pop(mProcessingAdvertExtensions, true);
            mProcessingAdvertExtensions = false;
            mProcessingCreativeExtensions = false;
        } else if (size > 0 && name.equals(((XmlNode) extensionStack.get(size - 1)).mName)) {
            pop(mProcessingAdvertExtensions, true);
        }
        mCharacters = null;
    }

    /**
     * Opens an element. Outside extensions it records attributes on the builder the element
     * belongs to and leaves text for the end tag; inside extensions every start tag pushes an
     * XmlNode.
     */
    public final void onStartElement(String name, HashMap attributesHashMap) {
        // Nothing inside a skipped nonlinear break is recorded.
        if (mIgnoringNonlinearAdBreak) {
            return;
        }

        if (!mProcessingAdvertExtensions && !mProcessingCreativeExtensions) {
            switch (name) {
                case "Linear":
                    mAdvertData.mCurrentCreativeType = AnalyticParser$CreativeType.LINEAR;
                    // skipoffset is kept as the raw attribute string.
                    mCreativeData.mSkipOffset = (String) attributesHashMap.get("skipoffset");
                    break;
                case "AdSystem":
                    mAdvertData.mAdSystemVersion = (String) attributesHashMap.get("version");
                    break;
                case "CreativeExtensions":
                    // Pushed as the container node; only a later CreativeExtension whose type
                    // passes the check turns on extension mode above it.
                    mCreativeData.mExtensionStack.add(new XmlNode(name, attributesHashMap));
                    break;
                case "NonLinearAds":
                    mAdvertData.mCurrentCreativeType = AnalyticParser$CreativeType.NONLINEAR;
                    break;
                case "velnodex:AdBreak":
                    // This namespaced break element supplies duration and position, while
                    // vmap:AdBreak supplies start and id.
                    mAdbreakData.mDuration = Lang.timeStringtoMillis((String) attributesHashMap.get("duration"));
                    mAdbreakData.mPosition = (String) attributesHashMap.get("position");
                    break;
                case "MediaFile": {
                    String apiFramework = (String) attributesHashMap.get("apiFramework");
                    // Only a VPAID framework is recorded, so a later MediaFile without one leaves
                    // an earlier VPAID value in place.
                    if (!TextUtils.isEmpty(apiFramework) && apiFramework.equalsIgnoreCase("VPAID")) {
                        mCreativeData.mIUApiFramework = apiFramework;
                    }
                    break;
                }
                case "AdWrapper": {
                    String wrapperId = (String) attributesHashMap.get("id");
                    String creativeId = (String) attributesHashMap.get("creativeId");
                    String adSystem = (String) attributesHashMap.get("AdSystem");
                    // Missing or empty attributes become empty strings, so each Wrapper gets
                    // non-null id, creative id and ad system values.
                    Wrapper wrapper = new Wrapper(TextUtils.isEmpty(wrapperId) ? "" : wrapperId,
                            TextUtils.isEmpty(creativeId) ? "" : creativeId, TextUtils.isEmpty(adSystem) ? "" : adSystem);
                    // Nested wrappers link back to the enclosing one
                    if (mAdvertData.mTopLevelWrapper != null) {
                        // Each new wrapper links back to the previous one through mParent
                        // and then becomes the current wrapper.
                        wrapper.mParent = mAdvertData.mTopLevelWrapper;
                    }
                    mAdvertData.mTopLevelWrapper = wrapper;
                    break;
                }
                case "Ad": {
                    mAdvertData.mId = (String) attributesHashMap.get("id");
                    Integer sequence = Lang.toInteger((String) attributesHashMap.get("sequence"));
                    // A missing or unparsable sequence gives 0; the id is only split later, at the
                    // Ad end tag.
                    mAdvertData.mSequence = sequence != null ? sequence.intValue() : 0;
                    break;
                }
                case "Icon": {
                    Integer width = Lang.toInteger((String) attributesHashMap.get("width"));
                    // Width and height fall back to 0 and the other attributes stay null when
                    // absent; setting mProgram switches resource elements to the icon.
                    mIconData.mWidth = width != null ? width.intValue() : 0;
                    Integer height = Lang.toInteger((String) attributesHashMap.get("height"));
                    mIconData.mHeight = height != null ? height.intValue() : 0;
                    mIconData.mProgram = (String) attributesHashMap.get("program");
                    mIconData.mXPosition = (String) attributesHashMap.get("xPosition");
                    mIconData.mYPosition = (String) attributesHashMap.get("yPosition");
                    mIconData.mOffset = (String) attributesHashMap.get("offset");
                    mIconData.mDuration = (String) attributesHashMap.get("duration");
                    mIconData.mApiFramework = (String) attributesHashMap.get("apiFramework");
                    break;
                }
                case "vmap:AdBreak": {
                    String breakId = (String) attributesHashMap.get("breakId");
                    // A nonlinear break turns on skipping before anything is stored, so its start,
                    // id and adverts never reach a builder.
                    if ("nonlinear".equals((String) attributesHashMap.get("breakType"))) {
                        Log.w(Lang.getLogTag(), "Found nonlinear adbreak:" + breakId + ", ignoring");
                        mIgnoringNonlinearAdBreak = true;
                        break;
                    }
                    // The break start is timeOffset converted to milliseconds by Lang.
                    mAdbreakData.mStart = Lang.timeStringtoMillis((String) attributesHashMap.get("timeOffset"));
                    mAdbreakData.mBreakId = breakId;
                    break;
                }
                case "Extensions":
                    mAdvertData.mExtensionStack.add(new XmlNode(name, attributesHashMap));
                    break;
                case "Companion": {
                    mCreativeData.mChildId = (String) attributesHashMap.get("id");
                    if (TextUtils.isEmpty(mCreativeData.mChildId)) {
                        // Without an id a random one is made: nextInt(10000) + 1000 gives yo_1000
                        // to yo_10999, so two creatives can still share an id.
                        mCreativeData.mChildId = "yo_" + Integer.toString(new Random().nextInt(10000) + 1000);
                    }
                    Integer width = Lang.toInteger((String) attributesHashMap.get("width"));
                    // Missing or unparsable dimensions fall back to 0.
                    mCreativeData.mWidth = width != null ? width.intValue() : 0;
                    Integer height = Lang.toInteger((String) attributesHashMap.get("height"));
                    mCreativeData.mHeight = height != null ? height.intValue() : 0;
                    Integer expandedWidth = Lang.toInteger((String) attributesHashMap.get("expandedWidth"));
                    mCreativeData.mExpandedWidth = expandedWidth != null ? expandedWidth.intValue() : 0;
                    Integer expandedHeight = Lang.toInteger((String) attributesHashMap.get("expandedHeight"));
                    mCreativeData.mExpandedHeight = expandedHeight != null ? expandedHeight.intValue() : 0;
                    Integer assetWidth = Lang.toInteger((String) attributesHashMap.get("assetWidth"));
                    mCreativeData.mAssetWidth = assetWidth != null ? assetWidth.intValue() : 0;
                    Integer assetHeight = Lang.toInteger((String) attributesHashMap.get("assetHeight"));
                    mCreativeData.mAssetHeight = assetHeight != null ? assetHeight.intValue() : 0;
                    mCreativeData.mApiFramework = (String) attributesHashMap.get("apiFramework");
                    break;
                }
                case "StaticResource":
                    if (mIconData.mProgram == null) {
                        mCreativeData.mStaticResourceCreativeType = (String) attributesHashMap.get("creativeType");
                        break;
                    }
                    mIconData.mStaticResourceCreativeType = (String) attributesHashMap.get("creativeType");
                    break;
                case "CreativeExtension":
                case "Extension": {
                    // A null type is treated as empty. A skipped extension sets no flag, so its
                    // child elements still pass through the switch above. Otherwise the node lands
                    // on the stack above its container, making the size 2 that onEndElement uses
                    // to spot the extension's end.
                    String type = (String) attributesHashMap.get("type");
                    // Extensions of the SDK's own type are not collected
                    if (!(type == null ? "" : type).contains("com.velnodex")) {
                        if (name.equals("Extension")) {
                            mProcessingAdvertExtensions = true;
                            mAdvertData.mExtensionStack.add(new XmlNode(name, attributesHashMap));
                            break;
                        }
                        mProcessingCreativeExtensions = true;
                        mCreativeData.mExtensionStack.add(new XmlNode(name, attributesHashMap));
                    }
                    break;
                }
                case "velnodex:Stream": {
                    // Stream attributes are copied as given; duration is converted only when
                    // present and otherwise keeps any earlier value.
                    mStreamData.mHostNode = (String) attributesHashMap.get("urlDomain");
                    mStreamData.mHostSuffix = (String) attributesHashMap.get("urlSuffix");
                    mStreamData.mStreamId = (String) attributesHashMap.get("id");
                    String duration = (String) attributesHashMap.get("duration");
                    if (!TextUtils.isEmpty(duration)) {
                        mStreamData.mDuration = Lang.timeStringtoMillis(duration);
                    }
                    String pdtStart = (String) attributesHashMap.get("pdtstart");
                    String pdtEnd = (String) attributesHashMap.get("pdtend");
                    // Both program date-times must be present. The pattern has no zone field, so
                    // they are read in the default time zone; if the end fails to parse, the start
                    // already set stays and the exception is swallowed.
                    if (!TextUtils.isEmpty(pdtStart) && !TextUtils.isEmpty(pdtEnd)) {
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                        try {
                            mStreamData.mPdtStart = format.parse(pdtStart);
                            mStreamData.mPdtEnd = format.parse(pdtEnd);
                        } catch (ParseException e) {
                        }
                    }
                    break;
                }
                case "CompanionAds":
                    mAdvertData.mCurrentCreativeType = AnalyticParser$CreativeType.COMPANION;
                    mCompanionAdsData.mRequired = (String) attributesHashMap.get("required");
                    break;
                case "Tracking":
                    // Progress events gain a -fraction suffix so that each offset gets its own map
                    // key.
                    mCreativeData.mTrackingEvent = (String) attributesHashMap.get("event");
                    if (mCreativeData.mTrackingEvent.equals("progress")) {
                        String offset = (String) attributesHashMap.get("offset");
                        if (!TextUtils.isEmpty(offset)) {
                            // Offset as a fraction of the advert duration
                            float fraction;
                            // Percent offsets drop their last character and divide by 100, so
                            // "25%" gives "progress-0.25" and an unparsable number gives
                            // "progress-0.0". Time offsets divide by the advert duration, so
                            // Duration must have ended earlier in this Ad; e.g. 5000 ms over 20000
                            // ms gives 0.25.
                            if (offset.contains("%")) {
                                String percentage = offset.substring(0, offset.length() - 1);
                                Float value = null;
                                try {
                                    value = Float.parseFloat(percentage);
                                } catch (Exception e) {
                                }
                                fraction = value != null ? value.floatValue() / 100 : 0.0F;
                            } else {
                                fraction = (float) Lang.timeStringtoMillis(offset)
                                        / Lang.timeStringtoMillis(mAdvertData.mDuration);
                            }
                            mCreativeData.mTrackingEvent = mCreativeData.mTrackingEvent + "-" + fraction;
                        }
                    }
                    break;
                case "Pricing": {
                    String model = (String) attributesHashMap.get("model");
                    if (!TextUtils.isEmpty(model)) {
                        // The model is upper-cased, e.g. cpm becomes CPM; the currency is stored
                        // even when absent.
                        mAdvertData.mPricingModel = model.toUpperCase();
                    }
                    mAdvertData.mPricingCurrency = (String) attributesHashMap.get("currency");
                    break;
                }
                case "vmap:VMAP":
                    // Marks the document as VMAP for the rest of this handler's life, which stops
                    // advert durations being summed into breaks.
                    mIsVmap = true;
                    break;
                case "vmap:Tracking":
                    // Kept for the matching end tag, which keys the break's tracking report by
                    // this event.
                    mAdbreakData.mTrackingEvent = (String) attributesHashMap.get("event");
                    break;
                case "Creative": {
                    // The attribute name AdID is matched case-sensitively, and the sequence
                    // defaults to 0.
                    mCreativeData.mAdvertId = (String) attributesHashMap.get("AdID");
                    mCreativeData.mCreativeId = (String) attributesHashMap.get("id");
                    Integer sequence = Lang.toInteger((String) attributesHashMap.get("sequence"));
                    mCreativeData.mSequence = sequence != null ? sequence.intValue() : 0;
                    break;
                }
                case "HTMLResource":
                    if (mIconData.mProgram == null) {
                        // Only true in any case, or 1, counts as encoded; an absent attribute
                        // leaves the flag as it was, false after clear().
                        String xmlEncoded = (String) attributesHashMap.get("xmlEncoded");
                        if (xmlEncoded != null) {
                            mCreativeData.mHTMLResourceEncoded = xmlEncoded.equalsIgnoreCase("true")
                                    || xmlEncoded.equals("1");
                        }
                        break;
                    }
                    mIconData.mStaticResourceCreativeType = (String) attributesHashMap.get("creativeType");
                    break;
                case "NonLinear": {
                    mCreativeData.mChildId = (String) attributesHashMap.get("id");
                    if (TextUtils.isEmpty(mCreativeData.mChildId)) {
                        mCreativeData.mChildId = "yo_" + Integer.toString(new Random().nextInt(10000) + 1000);
                    }
                    Integer width = Lang.toInteger((String) attributesHashMap.get("width"));
                    mCreativeData.mWidth = width != null ? width.intValue() : 0;
                    Integer height = Lang.toInteger((String) attributesHashMap.get("height"));
                    mCreativeData.mHeight = height != null ? height.intValue() : 0;
                    Integer expandedWidth = Lang.toInteger((String) attributesHashMap.get("expandedWidth"));
                    mCreativeData.mExpandedWidth = expandedWidth != null ? expandedWidth.intValue() : 0;
                    Integer expandedHeight = Lang.toInteger((String) attributesHashMap.get("expandedHeight"));
                    mCreativeData.mExpandedHeight = expandedHeight != null ? expandedHeight.intValue() : 0;
                    // Boolean.parseBoolean accepts only true, ignoring case, and gives false for
                    // null, so a missing MaintainAspectRatio turns the builder's true default into
                    // false.
                    String scalable = (String) attributesHashMap.get("scalable");
                    Boolean isScalable = null;
                    try {
                        isScalable = Boolean.parseBoolean(scalable);
                    } catch (Exception e) {
                    }
                    mCreativeData.mNonLinearScalable = isScalable != null ? isScalable.booleanValue() : false;
                    String maintainAspectRatio = (String) attributesHashMap.get("MaintainAspectRatio");
                    Boolean isMaintainAspectRatio = null;
                    try {
                        isMaintainAspectRatio = Boolean.parseBoolean(maintainAspectRatio);
                    } catch (Exception e) {
                    }
                    mCreativeData.mNonLinearMaintainAspectRatio = isMaintainAspectRatio != null
                            ? isMaintainAspectRatio.booleanValue() : false;
                    break;
                }
                default:
                    break;
            }
            return;
        }

        // Every element inside an extension is pushed, even ones named like ad elements, so
        // extension content never fills the ad builders.
        if (mProcessingAdvertExtensions) {
            mAdvertData.mExtensionStack.add(new XmlNode(name, attributesHashMap));
        } else {
            mCreativeData.mExtensionStack.add(new XmlNode(name, attributesHashMap));
        }
    }

    /**
     * Buffers text for the next end tag. Inside an extension, non-blank text is also stored
     * trimmed on the top node, replacing any text it already had.
     */
    public final void onTextData(String characters) {
        mCharacters = characters;
        if ((mProcessingAdvertExtensions || mProcessingCreativeExtensions) && !TextUtils.isEmpty(getCharacters())) {
            List extensionStack = mProcessingAdvertExtensions ? mAdvertData.mExtensionStack
                    : mCreativeData.mExtensionStack;
            if (!extensionStack.isEmpty()) {
                ((XmlNode) extensionStack.get(extensionStack.size() - 1)).mText = getCharacters();
            }
        }
    }

    /**
     * Removes the top node of the advert stack when parser is true, else of the creative stack.
     * With parent true the node becomes a child of the new top; otherwise it is the finished
     * container and is stored as that builder's extensions. The stack must hold at least one node,
     * and two when parent is true.
     */
    public final void pop(boolean parser, boolean parent) {
        List extensionStack;
        if (parser) {
            extensionStack = mAdvertData.mExtensionStack;
        } else {
            extensionStack = mCreativeData.mExtensionStack;
        }

        int last = extensionStack.size() - 1;
        XmlNode node = (XmlNode) extensionStack.get(last);
        extensionStack.remove(last);
        if (parent) {
            ((XmlNode) extensionStack.get(last - 1)).mChildren.add(node);
        } else if (parser) {
            mAdvertData.mExtensions = node;
        } else {
            mCreativeData.mExtensions = node;
        }
    }
}
