// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.LoggingMode (SDK not served).
// Only the log levels AdobeLogLevel maps to; it measures and reports nothing.
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR,
    WARNING,
    DEBUG,
    VERBOSE
}
