package com.velnodex.util.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/*
 * Description of an HTTP request: URL, additional headers and timeouts.
 */
public final class HttpRequest
{
    /**
     * Constructor for an HTTP request with a user agent.
     * 
     * @param url
     * @param userAgent
     */
    public HttpRequest( String url, String userAgent )
    {
        mUrl = url;
        // An empty or null user agent adds no User-Agent header at all.
        if( !TextUtils.isEmpty( userAgent ) )
        {
            mHeaderMap.put( "User-Agent", userAgent );
        }
    }
    
    /**
     * Constructor for an HTTP request with default timeouts.
     * 
     * @param url
     */
    public HttpRequest( String url )
    {
        mUrl = url;
    }
    
    /**
     * Constructor for an HTTP request with the given timeouts.
     * 
     * @param url
     * @param defaultConnectTimeout
     * @param defaultReadTimeout
     * @param defaultRequestTimeout 
     */
    public HttpRequest( String url, int defaultConnectTimeout, int defaultReadTimeout, int defaultRequestTimeout )
    {
        // Passing an empty user agent leaves the header map empty, then the default timeouts are
        // replaced.
        this( url, "" );
        mConnectTimeout = defaultConnectTimeout;
        mReadTimeout = defaultReadTimeout;
        mRequestTimeout = defaultRequestTimeout;
    }
    
    /**
     * Constructor for an HTTP request with the given headers and timeouts.
     * 
     * @param url
     * @param headers 
     * @param defaultConnectTimeout
     * @param defaultReadTimeout
     * @param defaultRequestTimeout 
     */
    public HttpRequest( String url, HashMap headers, int defaultConnectTimeout, int defaultReadTimeout, int defaultRequestTimeout )
    {
        this( url, defaultConnectTimeout, defaultReadTimeout, defaultRequestTimeout );
        // Replaces the whole header map, so only the given headers are sent; a null map makes
        // getHeaderMap return null.
        mHeaderMap = headers;
    }
    
    /**
     * This accessor returns the request URL.
     *
     * @return fully qualified URL
     */
    public String getUrl()
    {
        return mUrl;
    }
    
    /**
     * Read-only accessor for extracting time out.
     *
     * @return timeout value configured for the whole request.
     */
    public int getRequestTimeout()
    {
        return mRequestTimeout;
    }
    
    /**
     * Read-only accessor for extracting time out.
     *
     * @return timeout value configured for reading.
     */
    public int getReadTimeout()
    {
        return mReadTimeout;
    }
    
    /**
     * Read-only accessor fo extracting timeout.
     *
     * @return timeout value configured for connecting.
     */
    public int getConnectTimeout()
    {
      return mConnectTimeout;
    }
    
    /**
     * Read-only accessor for additional header values as part of the HTTP request.
     *
     * @return requested additional header values.
     */
    public Map getHeaderMap()
    {
        return mHeaderMap;
    }
    
    /**
     * Mutates the URL in place; every holder of this request sees the change.
     */
    public final void seturl( String url )
    {
        mUrl = url;
    }
    
    /**
     * This static method extracts the Uri substring directly from the header of a HTTP request.<br>
     * For example, the HTTP header string of:<br>
     * GET / HTTP/1.1<br>
     * Would generate an empty string<br>
     * And the HTTP header string of:<br>
     * GET /index.html HTTP/1.1<br>
     * Would generate a URI of "index.html"<br>
     *
     * @param inputStream BufferedReader instantiated on a communication socket
     * @param headerMap receives the header fields, may be null
     * @return String containing the extracted file or folder path and name
     */
    public static String decodeRequest( BufferedReader inputStream, HashMap headerMap )
    {
      // The first line read is the request line; every later line is treated as a header.
      int parseCount = 0;
      String uri = "";
      
      String headLine;
      
      while( true )
      {
        try
        {
          // A null readLine means end of stream, which falls through to the slash stripping below
          // and ends the loop.
          if( (headLine = inputStream.readLine()) != null )
          {
            try
            {
              // Throws NoSuchElementException for a line with no tokens, which is how the blank
              // line ending the header is detected.
              new StringTokenizer( headLine ).nextToken();
            }
            catch( Exception e )
            {
              // A blank line ends the request header
              if( uri.startsWith( "/" ))
              {
                uri = uri.substring( 1 );
              }
              break;
            }
            
            if( parseCount == 0 )
            {
              try
              {
                // The second space-separated field is the path, e.g. "GET /index.html HTTP/1.1"
                // gives "/index.html"; a request line with no space leaves the URI empty and stops
                // parsing.
                uri = headLine.split( " " )[1];
              }
              catch( Exception e )
              {
                break;
              }
            }
            else try
            {
              // Lines are split at the first colon only, so a value holding a colon, such as
              // "Host: example.com:80", is kept whole. Value text keeps its leading space.
              String[] split = headLine.split( ":", 2 );
              if( split.length == 2 && headerMap != null )
              {
                headerMap.put( split[0], split[1] );
              }
            }
            catch( Exception e )
            {
              break;
            }
            
            ++parseCount;
            continue;
          }
          
        }
        catch( Exception e )
        {
          // A read failure returns the URI as parsed so far, without stripping its leading slash.
          break;
        }
        
        if( uri.startsWith( "/" ))
        {
          uri = uri.substring( 1 );
        }
        break;
      }
      
      return uri;
    }
    
    public String               mUrl;
    public Map                  mHeaderMap        = new HashMap();
    /**
     * Timeouts are in milliseconds.
     */
    public int                  mConnectTimeout   = 5000;  // 5 seconds
    public int                  mReadTimeout      = 5000;  // 5 seconds
    public int                  mRequestTimeout   = 15000; // 15 seconds
}
