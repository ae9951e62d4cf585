/*
 * Holds a deep link's URL and optional referrer as fixed fields, plus a mutable readyForOutput
 * flag that starts false.
 */
package com.conviva.apptracker.internal.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DeepLinkState implements State {

    @NonNull
    public final String url;
    @Nullable
    public final String referrer;
    public boolean readyForOutput = false;

    public DeepLinkState(@NonNull String url, @Nullable String referrer) {
        this.url = url;
        this.referrer = referrer;
    }
}
