package com.velnodex.android.xml;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adbreak data used in {@link AnalyticParser$AnalyticHandler AnalyticHandler} to build an
 * {@link com.velnodex.android.hls.analytic.advert.AdBreak AdBreak} object.
 */
public final class AnalyticParser$AdbreakData
{
    public String mTrackingEvent;
    public long mStart;
    public int mDuration;
    public String mPosition;
    public String mBreakId;
    public HashMap mTimeBasedTrackingMap;
    public ArrayList mAdverts;

    public AnalyticParser$AdbreakData()
    {
        // Fresh containers, so a handler can add adverts and tracking reports before any reset has
        // run.
        mAdverts = new ArrayList();
        mTimeBasedTrackingMap = new HashMap();
    }
}
