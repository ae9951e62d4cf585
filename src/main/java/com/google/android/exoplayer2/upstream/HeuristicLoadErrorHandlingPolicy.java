/*
 * Treats any IOException that is, or wraps, a SocketTimeoutException as eligible for fallback, and
 * leaves every other exception to the default policy.
 */
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.ExceptionHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class HeuristicLoadErrorHandlingPolicy extends DefaultLoadErrorHandlingPolicy {

    @Override
    public boolean isEligibleForFallback(IOException exception) {
        if (ExceptionHelper.isOrContains(exception, SocketTimeoutException.class)) {
            return true;
        } else {
            return super.isEligibleForFallback(exception);
        }
    }
}
