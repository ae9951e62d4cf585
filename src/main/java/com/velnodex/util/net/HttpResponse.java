package com.velnodex.util.net;

import android.text.TextUtils;
import android.util.Log;

import com.velnodex.util.Lang;
import com.velnodex.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * HttpResponse class.<br>
 * Holds the status, headers and body stream of an HTTP response.<br>
 */
public final class HttpResponse
{
    /**
     * Constructor for creating the {@link HttpResponse} object with a status only.
     *
     * @param status        The HTTP return status
     * @param statusMessage The HTTP status message
     */
    public HttpResponse( int status, String statusMessage )
    {
        super();
        mStatus = status;
        mStatusMessage = statusMessage;
    }
    
    public HttpResponse( Constant.ResponseErrorCode errorCode, int status, String statusMessage )
    {
        // The status and message describe the failure; no headers or body stream are set, so
        // mHeaderMap stays null.
        this( status, statusMessage );
        mError = errorCode;
    }
    
    public void close()
    {
        if( mResponseStream != null )
        {
            try
            {
                mResponseStream.close();
                // Nulling only after a successful close means a failing close leaves the stream
                // referenced.
                mResponseStream = null;
            }
            catch( Exception e )
            {
            }
        }

        if( mHeaderMap != null )
        {
            // Clearing headers makes later getHeader calls return null for every key.
            mHeaderMap.clear();
        }
    }
    
    /**
     * Returns the values of the given header.
     *
     * @return the header values, or null if there are none
     */
    public List getHeader( String key )
    {
      // Header values are lists, one entry per occurrence of the header.
      return mHeaderMap == null ? null : (List) mHeaderMap.get(key);
    }
    
    public void updateCookieStore( CookieStore cookieStore, String targetUrl )
    {
        if ( mHeaderMap == null ) return;
        
        List cookieHeaders = (List) mHeaderMap.get( "Set-Cookie" );

        if ( cookieHeaders != null )
        {
            for ( Object cookieHeader : cookieHeaders )
            {
                try
                {
                    // Only the first cookie parsed from each header line is stored; header lines
                    // that cannot be parsed are skipped.
                    List<HttpCookie> cookieList = HttpCookie.parse( (String) cookieHeader );
                    if ( cookieList == null || cookieList.isEmpty() ) continue;
                    HttpCookie cookie = cookieList.get( 0 );
                    if ( TextUtils.isEmpty( cookie.getDomain() ) )
                    {
                        // A cookie without a domain is filed under the request URL, which then
                        // becomes the URI key in the store.
                        cookie.setDomain( targetUrl );
                    }
                    cookieStore.add( new URI( cookie.getDomain() ), cookie );
                }
                catch ( NullPointerException | IllegalArgumentException | URISyntaxException e )
                {
                    // skip cookie
                }
            }
        }
    }
    
    /**
     * Reads the whole response body and caches it, then sets Content-Length to its size and drops
     * Content-Encoding.<br>
     * On a read failure the error is set and the content is empty.
     *
     * @return mContent
     */
    public byte[] getContent()
    {
        // The body is read once; later calls return the cached bytes because the stream is then
        // exhausted.
        if( mContent != null ) return mContent;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            int read;
            byte[] buf = new byte[ 64 * 1024 ];
            while( ( read = mResponseStream.read( buf ) ) != -1 )
            {
                baos.write( buf, 0, read );
            }
            baos.flush();
            mContent = baos.toByteArray();
            baos.close();
            // The cached bytes are already decoded when the stream was wrapped in GZIPInputStream,
            // so the length is rewritten and the encoding header removed to describe the plain
            // body, e.g. a 2 KB gzip body of 10 KB text now reports 10240.
            mHeaderMap.put( "Content-Length", Collections.singletonList( Integer.toString( mContent.length ) ) );
            mHeaderMap.remove( "Content-Encoding" );
        }
        catch( Exception e )
        {
            Log.e( Constant.getLogTag(), "getContent exception: " + e.getMessage() );
            mError = Constant.ResponseErrorCode.ERR_READ_STREAM;
            // After a failure the cache is an empty array, so later calls return it without
            // retrying the read.
            mContent = new byte[0];
        }
        return mContent;
    }
    
    public Integer getContentLength()
    {
      if( mContent != null )
      {
        return Integer.valueOf( mContent.length );
      }
      else
      {
        List hdr = getHeader( "Content-Length" );
        // Before the body is read, the length comes from the header and may be the encoded size,
        // or null if absent.
        return hdr == null ? null : Lang.toInteger( (String) hdr.get( 0 ) );
      }
    }
    
    public byte[] getHeaderString()
    {
        StringBuilder sb = new StringBuilder( "HTTP/1.1 " );
        sb.append( mStatus );
        sb.append( " " );
        sb.append( mStatusMessage );
        sb.append( "\r\n" );
    
        Iterator it = mHeaderMap == null ? Collections.emptyMap().entrySet().iterator() : mHeaderMap.entrySet().iterator();
        // Headers listed in REMOVE_RESPONSE_HEADERS are not written
        while( it.hasNext() )
        {
            Map.Entry pair = (Map.Entry) it.next();
            Object k = pair.getKey();
            // Transfer-Encoding is dropped because the body is written raw, not in chunks.
            if( REMOVE_RESPONSE_HEADERS.contains( k ) ) continue;
            // Each value is written on its own header line so repeated headers stay separate.
            for( Object v : (List) pair.getValue() )
            {
                sb.append( (String) pair.getKey() );
                sb.append( ": " );
                sb.append( v );
                sb.append( "\r\n" );
            }
        }
        sb.append( "\r\n" );
        // Uses the platform default charset for the header bytes.
        return sb.toString().getBytes();
    }
    
    /**
     * Writes the response header and body to the stream.<br>
     * A gzip encoded body is decoded first.
     *
     * @return number of body bytes written
     */
    public int writeTo( DataOutputStream dos )
    {
        int byteCount = 0;
        try
        {
            List encoding = getHeader( "Content-Encoding" );
            // A gzip body is buffered first so Content-Length and Content-Encoding match the
            // decoded bytes written below.
            if( encoding != null && ( (String) encoding.get( 0 ) ).toLowerCase().contains( "gzip" ))
            {
                getContent();
            }
            // The header must be built after getContent, which rewrote the header map.
            dos.write( getHeaderString() );
            
            if( mContent != null )
            {
                dos.write( mContent );
                byteCount = mContent.length;
            }
            else if( mResponseStream != null )
            {
                byte[] buffer = new byte[ 64 * 1024 ];
                byteCount = 0;
                // Without cached content the body is streamed straight through in 64 KB chunks and
                // never cached.
                int read = mResponseStream.read( buffer );
                while( read != -1 )
                {
                    byteCount += read;
                    dos.write( buffer, 0, read );
                    read = mResponseStream.read( buffer );
                }
            }
                            
            dos.flush();
        }
        catch( Exception e )
        {
            Log.e( Constant.getLogTag(), "******* writeTo exception: " + e.getMessage() );
            mError = Constant.ResponseErrorCode.ERR_READ_STREAM;
        }
        
        // On failure the count is whatever had been written, and the header may already have been
        // sent.
        return byteCount;
    }
    
    /**
     * Constructor for a response with headers and a body stream.<br>
     * Header names are matched case-insensitively; a gzip encoded body stream is wrapped for decoding.
     */
    public HttpResponse( Map headerFields, InputStream inputStream, int status, String statusMessage )
    {
        this( status, statusMessage );
        // Case-insensitive keys make "content-encoding" and "Content-Encoding" the same entry.
        mHeaderMap = new TreeMap( String.CASE_INSENSITIVE_ORDER );
        Iterator it = headerFields.entrySet().iterator();
        while( it.hasNext() )
        {
            Map.Entry pair = (Map.Entry) it.next();
            // The status line arrives under a null key from HttpURLConnection-style header maps;
            // it is skipped because TreeMap rejects null keys.
            if( pair.getKey() != null )
            {
                mHeaderMap.put( pair.getKey(), pair.getValue() );
            }
        }
        List encoding = getHeader( "Content-Encoding" );
        if( encoding != null && ( (String) encoding.get( 0 ) ).toLowerCase().contains( "gzip" ) )
        {
            try
            {
                mResponseStream = new GZIPInputStream( inputStream );
            }
            catch( IOException e )
            {
                // If the gzip header cannot be read, the stream is used undecoded while
                // Content-Encoding still says gzip.
                mResponseStream = inputStream;
            }
        }
        else
        {
            mResponseStream = inputStream;
        }
    }

    public int                       mStatus          = 0;
    public final String              mStatusMessage;
    public TreeMap                   mHeaderMap;
    public InputStream               mResponseStream;
    public byte[]                    mContent;
    public Constant.ResponseErrorCode mError           = Constant.ResponseErrorCode.NONE;
    public static final List         REMOVE_RESPONSE_HEADERS = Collections.singletonList( "Transfer-Encoding" );

    
}
