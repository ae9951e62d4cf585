/*
 * Declares the read-only view of traceparent generation settings: an enabled flag, an optional set
 * of target URLs, a force-apply flag and a preference.
 */
package com.conviva.apptracker.internal.traceparent;

import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.constants.TrackerConstants;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public interface TraceparentGenerationConfigurationInterface {

    boolean getEnabled();
    @Nullable
    Set<String> getTargetUrl();
    boolean getForceApply();
    TrackerConstants.ConfigPreference getPreference();

}
