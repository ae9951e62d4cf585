package com.velnodex.android.xml;

import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.util.net.HttpConnection;

import java.net.CookieManager;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Parser for HLS playlist
 */
public abstract class HlsManifestParser 
{	
	/**
	 * Data structure to hold extracted data from the HLS 'master' playlist
	 */
	public static ManifestParserData mData;

	// regex
	public static final Pattern JSESSION_PATTERN = Pattern.compile(";jsessionid=([^?]+)");
	
	static
	{
		mData = new ManifestParserData();
	}
	
	public static HashMap mMetadata;
	
	/**
	 * Reads the url for the given tag from the manifest metadata and stores it if it is valid
	 * @param target manifest tag holding the url
	 * @param logName name of the url used in log messages
	 */
	public static void getPollingUrl(String target, String logName) 
    {
        // mMetadata must be set before this call; a null map throws here.
        String value = (String) mMetadata.get(target);
        if(value == null)
        	Log.e(Lang.getLogTag(), "Unable to parse " + logName + " Url in HLS manifest");
        else
        {
            value = value.replaceAll("\"", "");
            CookieManager manager = HttpConnection.COOKIE_MANAGER;
            URL url = null;
            try
            {
            	url = new URL(value);
            }
            catch(Throwable ignore) {}
            
            // A URL that fails to parse is only logged, leaving the stored value unchanged.
            if(url == null)
            	Log.e(Lang.getLogTag(), logName + " Url invalid in HLS manifest:" + value);
            else if("#EXT-X-VELNODEX-ANALYTICS-URL".equals(target))
            	mData.mAnalyticUrl = value;
            else if("#EXT-X-VELNODEX-PAUSE".equals(target))
            	mData.mPauseUrl = value;
        }
    }

	private final static Pattern SCANNER_PATTERN = Pattern.compile("(?ms)^([^#].+?)$");
	/**
	 * Scanner pattern for the path prefix of a media playlist uri
	 */
	private static final Pattern PREFIX_SCANNER = Pattern.compile("^([^;?]*/)");
}
