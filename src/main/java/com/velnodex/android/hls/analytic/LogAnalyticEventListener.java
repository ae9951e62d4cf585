/*
 * Writes advert and timeline events to the Android log under a shared tag, and three boolean flags
 * add extra detail. The flags are set through chained setters and read when VAST or VMAP payloads
 * arrive: raw payload text is split into one log line per XML tag, and advert details list each
 * break and its adverts. Break, advert and tracking callbacks each log a single line.
 */
package com.velnodex.android.hls.analytic;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.android.hls.analytic.advert.AdBreak;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.xml.VastPayload;
import com.velnodex.android.xml.VmapPayload;

import java.util.Iterator;
import java.util.List;

public abstract class LogAnalyticEventListener {
    public boolean mReportAdvertDetails = false;
    public boolean mReportRawVast = false;
    public boolean mReportRawVmap = false;

    /**
     * Logs each element's toString at debug level; every element must be an Advert or the cast
     * fails, and an empty list logs nothing.
     */
    public static void logAdvertData(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Log.d(Lang.getLogTag(), ((Advert) it.next()).toString());
        }
    }

    public boolean isReportRawVast() {
        return this.mReportRawVast;
    }

    public boolean isReportAdvertDetails() {
        return this.mReportAdvertDetails;
    }

    public void onAdvertBreakEnd(AdBreak adBreak) {
        Log.i(Lang.getLogTag(), "- Called");
    }

    public void onAdvertBreakStart(AdBreak adBreak) {
        // A null break is logged as pending instead of being read for its duration.
        if (adBreak != null) {
            Log.d(Lang.getLogTag(), "- Called, duration: " + adBreak.mDuration);
            return;
        }
        Log.d(Lang.getLogTag(), "- Called, pending break");
    }

    public void onAdvertEnd(Advert advert) {
        Log.i(Lang.getLogTag(), "- Called, advert: " + advert.mId);
    }

    public void onAdvertStart(Advert advert) {
        Log.i(Lang.getLogTag(), "- Called, advert: " + advert.mId);
    }

    public boolean isReportRawVmap() {
        return this.mReportRawVmap;
    }

    /**
     * Each setter returns this so flags can be chained, for example
     * reportRawVast(true).reportAdvertDetails(true).
     */
    public LogAnalyticEventListener reportAdvertDetails(boolean mReportAdvertDetails) {
        this.mReportAdvertDetails = mReportAdvertDetails;
        return this;
    }

    public LogAnalyticEventListener reportRawVast(boolean mReportRawVast) {
        this.mReportRawVast = mReportRawVast;
        return this;
    }

    public LogAnalyticEventListener reportRawVmap(boolean mReportRawVmap) {
        this.mReportRawVmap = mReportRawVmap;
        return this;
    }

    public void onTimelineUpdateReceived(VmapPayload vmapPayload) {
        if (mReportRawVast) {
            // Putting a newline between adjacent tags gives one log line per tag, so "<a><b>" is
            // logged as "<a>" and then "<b>".
            for (String s : new String(vmapPayload.mRaw).replaceAll("><", ">\n<").split("\n")) {
                Log.d(Lang.getLogTag(), " - " + s);
            }
        }
        if (mReportAdvertDetails) {
            // Each break logs its start time and duration, then its adverts through logAdvertData.
            for (AdBreak adBreak : (List<AdBreak>) vmapPayload.mAdBreaks) {
                Log.i(Lang.getLogTag(), "Adbreak start: " + adBreak.mStartMillis + " duration: " + adBreak.mDuration);
                logAdvertData(adBreak.getAdverts());
            }
        }
    }

    public void onTrackingUrlCalled(Advert advert, String type, String url) {
        Log.i(Lang.getLogTag(), "- Called, advert: " + advert.mId + ", type: " + type + ", url: " + url);
    }

    public void onVastReceived(VastPayload vastPayload) {
        Log.i(Lang.getLogTag(), "- Called");
        if (mReportRawVast) {
            for (String s : new String(vastPayload.mRaw).replaceAll("><", ">\n<").split("\n")) {
                Log.i(Lang.getLogTag(), "- " + s);
            }
        }
        if (mReportAdvertDetails) {
            // Only the one break attached to the VAST payload is listed here, unlike the loop over
            // every break for VMAP.
            logAdvertData(vastPayload.mAdbreak.getAdverts());
        }
    }
}
