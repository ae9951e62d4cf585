package com.velnodex.util;

/**
 * YoUtil library interface facility for defining the restricted constants available throughout the various REPL-Util
 * logic.
 */
public abstract class Constant
{
    /**
     * Default user agent, taken from the http.agent system property.
     */
    public static final String USER_AGENT = System.getProperty("http.agent");
    
    /**
     * @return Android logcat compatible log string as "<library-name:><classname.methodname:><linenumber>"
     */
    public static String getLogTag()
    {
        // Element 0 is this method itself; element 1 is the caller, so the tag names the code that
        // asked for it.
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        return "YoUtil:" + stackTrace[1].getFileName() + "." + stackTrace[1].getMethodName() + ":" + stackTrace[1].getLineNumber();
    }
    
    public enum ResponseErrorCode
    {
        NONE,
        ERR_MALFORMED_URL,
        ERR_CONNECTION_FAILED,
        ERR_UNRESOLVABLE_HOST,
        ERR_READ_TIMEOUT,
        ERR_READ_STREAM;
        
        /**
         * Values are not ordinals: NONE maps to 0, connection and host failures to -1, read
         * failures to -2, a malformed URL to -3.
         */
        public int getValue()
        {
            switch( this )
            {
                case ERR_MALFORMED_URL:
                    return -3;
                case ERR_READ_TIMEOUT:
                case ERR_READ_STREAM:
                    return -2;
                case ERR_CONNECTION_FAILED:
                case ERR_UNRESOLVABLE_HOST:
                    return -1;
            }
            
            // Reached only for NONE, since every other constant returns from the switch.
            return 0;
        }
    }
}
