package com.velnodex.android.xml;

import java.util.Date;

/**
 * Scratch state of the "velnodex:Stream" element of a VMAP response: the host the player URL is
 * built from, the stream id and duration, and the program date-time window.
 */
public final class AnalyticParser$StreamData
{
    public String mHostNode;
    public String mHostSuffix;
    public String mStreamId;
    public int mDuration;
    public Date mPdtStart;
    public Date mPdtEnd;
}
