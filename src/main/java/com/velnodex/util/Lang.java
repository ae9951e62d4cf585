package com.velnodex.util;

import java.util.Locale;

/**
 * Small language helpers of the YoUtil library: log tags, lenient number parsing and the
 * "HH:MM:SS.mmm" time strings of VAST/VMAP documents and tracking macros.
 */
public abstract class Lang
{
    /**
     * @return Android logcat compatible log string as "<library-name:><classname.methodname:><linenumber>"
     */
    public static String getLogTag()
    {
        // Element 0 is this method itself; element 1 is the caller.
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        return "YoUtil:" + stackTrace[1].getFileName() + "." + stackTrace[1].getMethodName() + ":" + stackTrace[1].getLineNumber();
    }

    /**
     * @return the decimal value of the trimmed text, or null when the text is missing or not a number
     */
    public static Integer toInteger( String value )
    {
        if( value == null )
        {
            return null;
        }
        try
        {
            return Integer.valueOf( value.trim() );
        }
        catch( NumberFormatException e )
        {
            return null;
        }
    }

    /**
     * Converts "HH:MM:SS" or "HH:MM:SS.mmm" to milliseconds.
     *
     * @return the time in milliseconds, or 0 when the text is missing or not in that form
     */
    public static int timeStringtoMillis( String time )
    {
        if( time == null )
        {
            return 0;
        }
        String[] parts = time.trim().split( ":" );
        if( parts.length != 3 )
        {
            return 0;
        }
        try
        {
            int hours = Integer.parseInt( parts[0] );
            int minutes = Integer.parseInt( parts[1] );
            int seconds = (int) Math.round( Double.parseDouble( parts[2] ) * 1000 );
            return ( hours * 3600 + minutes * 60 ) * 1000 + seconds;
        }
        catch( NumberFormatException e )
        {
            return 0;
        }
    }

    /**
     * Converts milliseconds to "HH:MM:SS.mmm".
     */
    public static String millisToTimeString( int millis )
    {
        int hours = millis / 3600000;
        int minutes = ( millis / 60000 ) % 60;
        int seconds = ( millis / 1000 ) % 60;
        return String.format( Locale.ROOT, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis % 1000 );
    }
}
