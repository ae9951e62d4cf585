/*
 * Holds one Icon's attributes, resources and tracking URLs until its end tag turns them into an
 * IndustryIcon and resets every field.
 */
package com.velnodex.android.xml;

import java.util.ArrayList;
import java.util.HashMap;

public final class AnalyticParser$IconData
{
    /**
     * Non-null only while an Icon element is open.
     */
    public String mProgram;
    public int mWidth;
    public int mHeight;
    public String mXPosition;
    public String mYPosition;
    public String mOffset;
    public String mDuration;
    public String mApiFramework;
    public HashMap mResources;
    public String mClickThroughUrl;
    public String mStaticResourceCreativeType;
    public ArrayList mClickTrackings;
    public ArrayList mViewTrackings;

    public AnalyticParser$IconData()
    {
        mResources = new HashMap();
        mClickTrackings = new ArrayList();
        mViewTrackings = new ArrayList();
    }
}
