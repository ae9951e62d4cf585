package com.velnodex.android.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Wrapper for VMAP xml response
 */
public final class VmapPayload extends AnalyticPayload 
{
	/**
	 * The list of adbreaks extracted from the response
	 */
	public final List mAdBreaks;
	
	/**
	 * Duration of stream
	 */
	public final int mStreamDuration;
	
	/**
	 * New live stream window start
	 */
	public final Date mPdtStart;
	
	/**
	 * New live stream window end
	 */
	public final Date mPdtEnd;
	
	/**
	 * Node where the stream is hosted
	 */
	public final String mHostNode;
	
	/**
	 * Host suffix
	 */
	public final String mHostSuffix;
	
	/**
	 * Constructor
	 * @param breaks list of adbreaks
	 * @param duration duration of stream
	 * @param nodeId node where the stream is hosted
	 * @param suffix host suffix
	 * @param start live stream window start
	 * @param end live stream window end
	 * @param raw content as byte array
	 * @param retry retry interval associated with the response
	 */
	public VmapPayload(ArrayList breaks, int duration, String nodeId, String suffix, Date start, Date end, byte[] raw, int retry)
	{
		super(raw, retry, false);
		// A null list becomes an empty one, so callers can call isEmpty without a null check; the
		// list given is wrapped read only, not copied.
		mAdBreaks = breaks == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(breaks);
		mStreamDuration = duration;
		mHostNode = nodeId;
		mHostSuffix = suffix;
		mPdtStart = start;
		mPdtEnd = end;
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
    		VmapPayload other = (VmapPayload) object;

    		// Only the raw bytes decide equality; breaks, window dates and host fields are
    		// ignored.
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
		// Based on the raw bytes alone to match equals.
		result = prime * result + ((mRaw == null) ? 0 : Arrays.hashCode(mRaw));
		return result;
	}
}
