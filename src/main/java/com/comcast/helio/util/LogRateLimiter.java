/*
 * Holds a map from key to last logged time in milliseconds, initially empty.
 */
package com.comcast.helio.util;

import java.util.HashMap;

public final class LogRateLimiter {

    public final HashMap<String, Long> lastLoggedTimesMs;

    public LogRateLimiter() {
        lastLoggedTimesMs = new HashMap<>();
    }
}
