/*
 * Contract for replay settings: reports whether replay is enabled and which non-null data mode
 * applies.
 */
package com.conviva.apptracker.internal.replay;

import androidx.annotation.NonNull;

import com.conviva.apptracker.replay.DataMode;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ReplayConfigurationInterface {
    boolean isEnabled();

    @NonNull
    DataMode getDataMode();
}
