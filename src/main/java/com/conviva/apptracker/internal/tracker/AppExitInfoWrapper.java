/*
 * Adapts a platform ApplicationExitInfo to the IAppExitInfo interface by forwarding each getter
 * straight to the wrapped object, so code that reads exit data can work against the interface
 * instead of the platform class.
 */
package com.conviva.apptracker.internal.tracker;

import android.app.ApplicationExitInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper exposing ApplicationExitInfo through the IAppExitInfo interface.
 *
 * NOTE: This class should only be instantiated on Android 11+ (API Level 30+).
 */
@Instrumented
public final class AppExitInfoWrapper implements IAppExitInfo {

    /**
     * Not null-checked; each getter dereferences it, so a null here fails on the first call.
     */
    private final ApplicationExitInfo delegate;

    /**
     * ApplicationExitInfo exists only from API 30, so callers must check the SDK level first.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public AppExitInfoWrapper(ApplicationExitInfo delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public int getReason() {
        return delegate.getReason();
    }

    @Override
    public int getStatus() {
        return delegate.getStatus();
    }

    @Override
    public long getTimestamp() {
        return delegate.getTimestamp();
    }

    /**
     * The stream is passed through as returned, and the caller is responsible for closing it.
     */
    @Override
    public InputStream getTraceInputStream() throws IOException {
        return delegate.getTraceInputStream();
    }
}
