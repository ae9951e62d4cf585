/*
 * Tracks where the playhead of a VMAP-described stream sits relative to its ad breaks, and turns
 * each transition into tracking reports and listener calls. onPlayerStateChange feeds every
 * playhead update into handleHeartbeat. handleHeartbeat compares the break and advert held by the
 * base Session with the break containing the new playhead, then calls onAdvertStart, onAdvertEnd
 * and onAdvertBreakEnd to match. Zero-length breaks, which currentBreak never returns, are found
 * instead by detecting when the playhead crosses their start. mBreakStartScheduled ties a break's
 * end to its start, so breakEnd follows a scheduled breakStart even after every advert has been
 * deactivated.
 */
package com.velnodex.android.hls.analytic;

import android.text.TextUtils;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.hls.player.PlaybackState;
import com.velnodex.hls.player.PlayerState;
import com.velnodex.util.net.HttpConnection;
import com.velnodex.util.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import util.xml.XmlKt;

/**
 * Represents the session model for Analytics on non-linear VMAP streams.
 */
public final class SessionNonLinear extends Session {

    /**
     * Stream duration from the parsed VMAP payload, set when the VMAP response is handled.
     */
    public int mDuration;

    /**
     * The zero-length break crossed on the previous content heartbeat, or null. It keeps one break
     * from having its reports scheduled again on consecutive heartbeats.
     */
    private AdBreak mLastZeroBreak;

    /**
     * Set when breakStart was scheduled on entering the current break, so onAdvertBreakEnd still
     * schedules breakEnd if all adverts have since been deactivated. It is cleared when the break
     * ends.
     */
    private boolean mBreakStartScheduled;

    public static final Pattern PATTERN_SCHEME = Pattern.compile("(.+?://)");
    
    public SessionNonLinear(Session$SessionProperties props) {
        super(props);

    }

    /**
     * Finds the break the given playhead value falls within, if any.
     * @param playhead
     * @return The break containing the playhead, or null if none found.
     */
    public final synchronized AdBreak currentBreak(long playhead) {
        for (AdBreak adBreak : (List<AdBreak>) mAdBreaks) {
            // Breaks are half-open intervals. A break at 10000 ms lasting 5000 ms contains 10000
            // through 14999 but not 15000, and a zero-duration break contains nothing. The first
            // match in list order wins.
            if ((adBreak.mStartMillis <= playhead) && (playhead < (adBreak.mStartMillis + adBreak.mDuration)))
                return(adBreak);
        }
        return(null);
    }

    /**
     * Manage the current session state with respect to the incoming playhead value
     * @param playhead
     */
    public final synchronized void handleHeartbeat(long playhead) {
        // A zero-length break crossed between the previous and the current playhead
        // gets its start and end reports scheduled at once.
        
        long previous = mPlayhead;
        // previous must be read before mPlayhead is overwritten, because the zero-length crossing
        // test needs both positions.
        mPlayhead = playhead;
        AdBreak nextbreak = currentBreak(playhead);

        // CONTENT <-> BREAK
        if (getCurrentAdBreak() == null) {            
            AdBreak adBreakIn = null;
            
            for (AdBreak adBreak : (List<AdBreak>) mAdBreaks) {
                // Zero-length check
                if (adBreak.mDuration != 0) {
                    continue;
                }
                
                long breakstartpos = adBreak.mStartMillis;
                // The crossing test needs previous at or before the break start and the current
                // position strictly after it; for example previous 29900, current 30100 and a
                // break at 30000 match. The second clause also catches a break at 0 while both
                // positions are still 0. && binds tighter than ||.
                if ((previous <= breakstartpos) && (mPlayhead > breakstartpos) || 
                    ((previous == 0) && (mPlayhead == 0) && (breakstartpos == 0))) {
                    adBreakIn = adBreak;
                    break;
                }
            }
            
            // Skipping the break recorded on the previous heartbeat stops the at-zero case from
            // scheduling both reports again on each heartbeat that stays at 0.
            if (adBreakIn != null && adBreakIn != mLastZeroBreak) {
                scheduleAdBreakTrackingReport(adBreakIn.getTimeBasedTrackingReport("breakStart"));
                scheduleAdBreakTrackingReport(adBreakIn.getTimeBasedTrackingReport("breakEnd"));
            }
            // Updated on every content heartbeat, so it returns to null once a heartbeat crosses
            // no zero-length break.
            mLastZeroBreak = adBreakIn;
            
            if (nextbreak != null) { // CONTENT -> BREAK
                XmlKt.d(128, Lang.getLogTag(), "CONTENT -> BREAK (playhead:" + playhead + ")");
                if(getCurrentAdBreak()==null) {
                    setCurrentAdBreak(nextbreak);
                    // breakStart is scheduled only if at least one advert in the break is still
                    // active, that is, not already disabled by an earlier onAdvertEnd.
                    boolean active = false;
                    for (Advert advert : (Collection<Advert>) nextbreak.mAdverts) {
                        if (advert.mActive) {
                            active = true;
                            break;
                        }
                    }
                    mBreakStartScheduled = active;
                    if (active) {
                        scheduleAdBreakTrackingReport(nextbreak.getTimeBasedTrackingReport("breakStart"));
                    }
                    
                    for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("breakstart"))
                        listener.onAdvertBreakStart(nextbreak);
                }
                // start the first advert
                int index = 0;
                // A break without adverts starts none. The
                // first advert is started whatever the playhead.
                if (!nextbreak.getAdverts().isEmpty()) {
                    onAdvertStart((Advert) nextbreak.getAdverts().get(index));
                }
            }
        } else if (nextbreak == null) { // else BREAK -> CONTENT
            XmlKt.d(128, Lang.getLogTag(), "BREAK -> CONTENT");
            // On exit, the current advert in the break, if any, is ended.
            if (getCurrentAdvert() != null) {
                // The advert is ended before the break, so its end listeners and reports come
                // before breakEnd's.
                onAdvertEnd(getCurrentAdvert());
            }
            onAdvertBreakEnd(getCurrentAdBreak());
        } else { // WITHIN BREAK
            // If the playhead falls in a gap between adverts, getAdvert yields null and this
            // heartbeat changes nothing.
            Advert nextadvert = getCurrentAdBreak().getAdvert((int)playhead);

            if(nextadvert != null) {        // Good practice to check that the playhead is indeed within one of the adverts.
                // ADVERT -> ADVERT
                if (nextadvert != getCurrentAdvert()) {
                    XmlKt.d(128, Lang.getLogTag(), "ADVERT -> ADVERT");
                    onAdvertEnd(getCurrentAdvert()); // will set the current advert to null
                    onAdvertStart(nextadvert);
                }
                // Fire all due time based Ad tracking events
                else {
                    // Tracking offsets are relative to the advert start. The offset is clamped at
                    // 0, so a playhead of 9990 for an advert starting at 10000 fires with offset 0
                    // rather than -10.
                    fireAllDueTrackingReports(Math.max(playhead - getCurrentAdvert().mStartMillis, 0L));    
                }
            }
        }
    }

    /**
     * Fills the tracking Url template and sends a GET with no response callback, returning early
     * for a null advert or an empty key or template. [CONTENTPLAYHEAD] takes the session's stored
     * playhead, while [YO:ACTUAL_DURATION] takes the playhead argument. The asset Uri and content
     * playhead are URL-encoded; the duration is not.
     */
    @Override
    public final void pingUrl(Advert advert, String key, String urlTemplate, Session$SessionProperties props, int playhead) {

        if(advert == null) {
            return;
        }

        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(urlTemplate)) {
            return;
        }

        String assetUri = advert.mLinearCreative.mAssetUri;
        String ph = Lang.millisToTimeString((int) mPlayhead);

        try {
            assetUri = URLEncoder.encode(assetUri, "UTF-8");
            ph = URLEncoder.encode(ph, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Generate some junk to ensure cache busting in URL
        int cb = new Random().nextInt(100000000) + 10000000;
        // nextInt(100000000) gives 0 to 99999999, so cb lies between 10000000 and 109999999. A
        // fresh value per ping makes each Url differ.
        String cacheBusting = Integer.toString(cb);
        String actualDuration = Lang.millisToTimeString(playhead);

        String actualUrl = urlTemplate;

        // replace substitutes every occurrence of each placeholder; a placeholder absent from the
        // template leaves it unchanged.
        actualUrl = actualUrl.replace("[ASSETURI]", assetUri);
        actualUrl = actualUrl.replace("[CACHEBUSTING]", cacheBusting);
        actualUrl = actualUrl.replace("[CONTENTPLAYHEAD]", ph);
        actualUrl = actualUrl.replace("[YO:ACTUAL_DURATION]", actualDuration);

        XmlKt.d(16, Lang.getLogTag(), "PingUrl: " + actualUrl);

        mSessionProperties.getProtectedConnection();
        String useragent = props.getUserAgent();
        props.getMaxNumberOfHttpRedirects();
        HttpRequest request = new HttpRequest(actualUrl, useragent);

        HttpConnection.get(request, null);
    }

    /**
     * Schedules breakEnd when any advert in the break is still active or breakStart was scheduled
     * on entry, and notifies breakend listeners even for a null break. It then resets
     * mBreakStartScheduled and clears the current break, so the next heartbeat takes the content
     * path.
     */
    public final synchronized void onAdvertBreakEnd(AdBreak adBreak) {
        if (adBreak != null) {
            boolean active = false;
            for (Advert advert : (Collection<Advert>) adBreak.mAdverts) {
                if (advert.mActive) {
                    active = true;
                    break;
                }
            }
            
            // breakEnd is scheduled if breakStart was scheduled for this break or some advert is
            // still active.
            if (active || mBreakStartScheduled) {
                scheduleAdBreakTrackingReport(adBreak.getTimeBasedTrackingReport("breakEnd"));
            }
        }

        for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("breakend"))
            listener.onAdvertBreakEnd(adBreak);

        mBreakStartScheduled = false;
        setCurrentAdBreak(null);    
    }

    /**
     * Does nothing while another advert is current, so callers must end the previous advert first,
     * as handleHeartbeat does. Listeners hear of every started advert, but impressions are
     * scheduled and offset-0 reports fired only for an active one.
     */
    public final void onAdvertStart(Advert advert) {

        if (getCurrentAdvert() != null) {
            return;
        }

        setCurrentAdvert(advert);

        for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("advertstart")) {
            listener.onAdvertStart(advert);
        }

        if ((advert != null) && (advert.mActive)) {
            if(mCurrentAdvert != null) {
                scheduleTrackingReport(mCurrentAdvert, mCurrentAdvert.mImpressions);
            }
            fireAllDueTrackingReports(0L);
        }
    }

    public final synchronized void onAdvertEnd(Advert advertInfo) {
        if ((advertInfo != null) && (advertInfo.mActive)) {
            // For an active argument this reads getCurrentAdvert, so the argument must be the
            // current advert. Reports are fired up to mStartMillis plus mDuration times 1000; for
            // example start 10000 and duration 15 give 25000.
            fireAllDueTrackingReports(getCurrentAdvert().mStartMillis + getCurrentAdvert().mDuration * 1000);
        }

        for (LogAnalyticEventListener listener : (Collection<LogAnalyticEventListener>) getListeners("advertend")) {
            listener.onAdvertEnd(advertInfo);
        }

        if (advertInfo != null) {
            // Once inactive, the advert gets no impressions or offset-0 reports if onAdvertStart
            // is called for it again.
            advertInfo.mActive = false;
        }

        setCurrentAdvert(null);
    }

    @Override
    public final synchronized void onPlayerStateChange(PlayerState state) {
        // Only playhead updates drive the model, narrowed to int here; every state, these
        // included, is then passed to the base Session.
        if (state.mPlaybackState == PlaybackState.PLAYHEAD_UPDATE) {
            handleHeartbeat(state.mPlaybackPosition.intValue());
        }
        super.onPlayerStateChange(state);
    }
}
