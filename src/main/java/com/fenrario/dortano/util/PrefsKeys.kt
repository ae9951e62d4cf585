/*
 * Names each stored preference; the string argument, not the constant name, is the key written to
 * storage, so changing it leaves earlier values unread.
 */
package com.fenrario.dortano.util

enum class PrefsKeys(val key: String) {
    SHOULD_LAZY_LOAD_PLAYER("shouldLazyLoadPlayer"),
    INTEGRITY_IS_RETRY_ENABLED("integrityApiIsRetryEnabled"),
    INTEGRITY_SHOULD_SHOW_ERROR_SCREEN("integrityApiShouldShowErrorScreen"),
    
    TELEMETRY_REPORTING("telemetryReporting"),
    LOCALISATION("localisation"),
    RETRY_COUNTER("retryCounter"),
    OAUTH_TOKEN("skyOAuthToken"),

    INTEGRITY_RECENT_DECISIONS("integrityRecentDecisions");
}
