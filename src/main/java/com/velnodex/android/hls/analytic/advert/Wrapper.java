package com.velnodex.android.hls.analytic.advert;

/**
 * One AdWrapper element of an advert; a nested wrapper links to the wrapper that enclosed it.
 */
public final class Wrapper
{
	public final String mId;
	public final String mCreativeId;
	public final String mAdSystem;
	public Wrapper mParent;

	public Wrapper(String id, String creativeId, String adSystem)
	{
		mId = id;
		mCreativeId = creativeId;
		mAdSystem = adSystem;
	}

	@Override
	public String toString()
	{
		String s = " - ID:" + mId + " CreativeId:" + mCreativeId + " AdSystem:" + mAdSystem;
		if (mParent != null)
			s += "\n" + mParent.toString();
		return s;
	}
}
