package com.velnodex.android.xml;

/**
	 * Data structure to hold extracted data from the HLS 'master' playlist
	 */
	public final class ManifestParserData 
	{
		/** #EXT-X-VELNODEX-ANALYTICS-URL */
		public String mAnalyticUrl;
		/** URL */
		public String mLocation;
		/** #EXT-X-VELNODEX-PAUSE */
		public String mPauseUrl;
		
		/** Hostname part from the master playlist URL*/
	    public String mHostNode;
	    /** port part from the master playlist URL */
	    public String mPort;
	    /** jsession string from the master playlist URL */
	    public String mSessionIdentifier;
	    /** scheme part form the master playlist URL. http/https */
	    public String mScheme;
	    /** query string part from the master playlist URL */
	    public String mQueryString;
	}
