package com.conviva.apptracker.internal.replay;

import androidx.annotation.Nullable;

import com.conviva.apptracker.configuration.SessionReplayConfiguration;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Session replay configuration that also keeps a reference to the configuration it was built from.
 */
@Instrumented
public class ReplayConfigurationUpdate extends SessionReplayConfiguration {
    @Nullable
    public SessionReplayConfiguration sourceConfig;
}
