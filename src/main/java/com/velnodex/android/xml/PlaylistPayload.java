/*
 * Immutable record of a playlist text with its location, analytics and pause URLs, and an
 * intersegment timeout. Equality and hash codes depend only on the raw text, so two payloads with
 * the same playlist compare equal whatever their URLs.
 */
package com.velnodex.android.xml;

/**
 * Wrapper for a playlist response and the urls extracted from it
 */
public final class PlaylistPayload 
{
	public final String mLocation;
	public final String mRaw;
	public final int mIntersegmentTimeout;
	public final String mAnalyticUrl;
	public final String mPauseUrl;

	public PlaylistPayload(String location, String analyticUrl, String pauseUrl, String raw) 
	{
    	mLocation = location;
    	mAnalyticUrl = analyticUrl;
    	mPauseUrl = pauseUrl;
    	mRaw = raw;
    	// This constructor uses a fixed 2000 ms timeout and keeps raw as given, which may be null.
    	mIntersegmentTimeout = 2000;
	}
	
	/**
	 * Constructor
	 * @param data structure containing configuration data extracted from the master playlist
	 * @param raw text of playlist
	 */
	public PlaylistPayload(ManifestParserData data, String raw)
	{
		mLocation = data.mLocation;
		mAnalyticUrl = data.mAnalyticUrl;
		mPauseUrl = data.mPauseUrl;
		// A null playlist is stored as the empty string.
		mRaw = (raw == null) ? "" : raw;
        // 3000 - 400 gives a 2600 ms timeout.
        mIntersegmentTimeout = 1000 * 3 - 400;
	}

    @Override
    public boolean equals(Object object)
    {
    	boolean result = true;
    	
    	if(this == object)
    	{
    		result = true;
    	}
    	else if(object == null)
    	{
    		result = false;
    	}
    	else
    	{
    		if(this.getClass() != object.getClass()) 
    			result = false;
    		else
    		{
    			String other = ((PlaylistPayload) object).mRaw; 
    	        // Two null raw texts are equal; a null and a non-null one are not.
    	        if (mRaw == null)
    	        {
    	            if (other != null)
    	                result = false;
    	        }
    	        else if(!mRaw.equals(other))
    	            result = false;
    		}
    	}

    	return result;
    }

    @Override
    public int hashCode() 
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mRaw == null) ? 0 : mRaw.hashCode());
        return result;
    }
}
