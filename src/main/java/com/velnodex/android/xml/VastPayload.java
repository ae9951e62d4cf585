package com.velnodex.android.xml;

import com.velnodex.android.hls.analytic.advert.AdBreak;

import java.util.Arrays;

/**
 * Wrapper for Vast xml response
 */
public final class VastPayload extends AnalyticPayload 
{
	/**
	 * AdBreak parsed from the response
	 */
	public final AdBreak mAdbreak;
	
	/**
	 * Constructor
	 * @param adbreak {@link AdBreak} parsed from the response
	 * @param raw content as byte array
	 * @param retry retry interval associated with the response
	 */
	public VastPayload(AdBreak adbreak, byte[] raw, int retry)
	{
		super(raw, retry, true);
		mAdbreak = adbreak;
	}

	@Override
	public boolean equals(Object object) 
	{
		boolean result = true;
		
    	if(this == object)
    		result = true;
    	else if(object == null)
    		result = false;
    	else if(this.getClass() != object.getClass())
    		result = false;
    	else
    	{
    		VastPayload other = (VastPayload) object;

    		// Arrays.equals treats two null arrays as equal and a null with a non null as not
    		// equal.
    		if (mRaw == null && other.mRaw != null)
    			result = false;
    		else
    			result = Arrays.equals(mRaw, other.mRaw);
    	}

		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashing only the raw bytes keeps hashCode consistent with equals.
		result = prime * result + ((mRaw == null) ? 0 : Arrays.hashCode(mRaw));
		return result;
	}
}
