/*
 * Library-side error whose status code is the given string unchanged; the constants are status
 * codes for it, and NO_LOCATION_PERMISSION_GIVEN is the numeric string "5001" rather than a word.
 */
package com.sky.sps.errors;

public class SpsLibraryError extends SpsError {
    public static final String LIBRARY_ERROR = "LIBRARY_ERROR";
    public static final String NO_HEARTBEAT_URL = "NO_HEARTBEAT_URL";
    public static final String NO_HEARTBEAT_STOP_URL = "NO_HEARTBEAT_STOP_URL";
    public static final String INVALID_PLAYBACK_TYPE = "INVALID_PLAYBACK_TYPE";
    public static final String NO_LOCATION_PERMISSION_GIVEN = "5001";

    public SpsLibraryError(String statusCode) {
        super(statusCode);
    }
}
