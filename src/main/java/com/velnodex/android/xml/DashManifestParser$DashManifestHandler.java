/*
 * SAX handler that collects the analytics and live-pause URLs from the root MPD element and checks
 * the Location element of a DASH manifest. startElement clears the text buffer, characters appends
 * to it, and endElement reads it, so an element's text is whatever arrived since the most recent
 * start tag. mError is raised when the Location text is not a URL or does not match
 * LOCATION_PATTERN.
 */
package com.velnodex.android.xml;

import android.util.Log;

import com.velnodex.util.Constant;
import com.velnodex.util.net.HttpConnection;

import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class DashManifestParser$DashManifestHandler extends DefaultHandler
    {
    	/**
    	 * Group 1 is the digits after /csm/live/ or /csm/extlive/, and group 2 is the jsessionid
    	 * value up to a '?' or whitespace; for the path /csm/live/42/a.mpd;jsessionid=xyz it
    	 * yields 42 and xyz.
    	 */
    	public static final Pattern LOCATION_PATTERN = Pattern.compile("/csm/(?:ext)?live/(\\d+)/.+?;jsessionid=([^\\?\\s]+)");

    	public final StringBuilder mBuilder;
    	
    	public String mAnalyticUrl;
    	
    	public String mLocation;

    	public boolean mError;

    	public String mPauseUrl;

		/**
		 * Default constructor
		 */
    	public DashManifestParser$DashManifestHandler()
    	{
    		super();
    		
    		mBuilder = new StringBuilder();
    	}
    	    	
    	/**
    	 * {@inheritDoc}
    	 */
		@Override
		public final void characters(char[] ch, int start, int length) throws SAXException
		{
			super.characters(ch, start, length);
			
			mBuilder.append(ch, start, length);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void endElement(String uri, String localName, String qName) throws SAXException
		{
			super.endElement(uri, localName, qName);
			
			if(qName.equalsIgnoreCase("Location"))
			{
				mLocation = mBuilder.toString().trim();
				// Only the part before the first '?' is parsed and matched; a query string is kept
				// only when the text splits into exactly two parts.
				String[] splitQuery = mLocation.split("\\?");
				try 
				{
					URL url = new URL(splitQuery[0]);
					
					String scheme = url.getProtocol();
					String host = url.getHost();
					int tmp = url.getPort();
					// getPort returns -1 when the URL names no port, which becomes null here.
					String netPort = tmp == -1 ? null : Integer.toString(tmp);
					String queryString = (splitQuery.length == 2) ? splitQuery[1] : null;
					
					Matcher scanner = LOCATION_PATTERN.matcher(splitQuery[0]);
					
					if(scanner.find())
					{
						String port = scanner.group(1);
						String jsessionId = scanner.group(2);
					}
					else
						mError = true;
					
				}
				catch (MalformedURLException exception)
				{
		    		Log.e(Constant.getLogTag(), "Failed to parse Location element", exception);
		    		mError = true;
				}
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attribs) throws SAXException
		{
			super.startElement(uri, localName, qName, attribs);

			// Clearing the buffer at every start tag keeps text from earlier elements out of the
			// Location value read in endElement.
			mBuilder.setLength(0);

			if(qName.equalsIgnoreCase("MPD"))
			{
				// A missing attribute leaves null, which makes new URL throw below, so both errors
				// are logged and the field stays null; any value that java.net.URL rejects is also
				// cleared.
				mAnalyticUrl = attribs.getValue("analytics");
	            if(mAnalyticUrl == null)
	            	Log.e(Constant.getLogTag(), "Unable to parse analytic Url in DASH manifest");
	            CookieManager manager = HttpConnection.COOKIE_MANAGER;
				URL url = null;
	            try
	            {
	            	url = new URL(mAnalyticUrl);
	            }
	            catch(Throwable ignore) {}
	            
	            if(url == null)
	            {
	            	Log.e(Constant.getLogTag(), "Analytic Url invalid in DASH manifest:" + mAnalyticUrl);
	            	mAnalyticUrl = null;
	            }
	            
	            // The pause URL is stored as given, without the URL check applied to the analytics
	            // attribute.
	            mPauseUrl = attribs.getValue("livePause");
			}
		}
    }
