/*
 * Exposes traceparent settings by forwarding each getter to the configuration update object held
 * by the service provider. That object is looked up again on every call, so results follow any
 * pending update layered over its source configuration.
 */
package com.conviva.apptracker.internal.traceparent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.controller.TraceparentGenerationController;
import com.conviva.apptracker.internal.Controller;
import com.conviva.apptracker.internal.constants.TrackerConstants;
import com.conviva.apptracker.internal.tracker.ServiceProviderInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public class TraceparentGenerationControllerImpl extends Controller implements TraceparentGenerationController {

    public TraceparentGenerationControllerImpl(@NonNull ServiceProviderInterface provider) {
        super(provider);
    }

    /**
     * Not cached in a field, so the controller keeps no copy of settings of its own.
     */
    private TraceparentGenerationConfigurationUpdate getDirtyConfig() {
        return this.serviceProvider.getTraceparentGenerationConfigurationUpdate();
    }

    @Override
    public boolean getEnabled() {
        TraceparentGenerationConfigurationUpdate d = getDirtyConfig();
        return d.getEnabled();
    }

    @Override
    public boolean getForceApply() {
        TraceparentGenerationConfigurationUpdate d = getDirtyConfig();
        return d.getForceApply();
    }

    @Override
    @Nullable
    public TrackerConstants.ConfigPreference getPreference() {
        TraceparentGenerationConfigurationUpdate c = this.getDirtyConfig();
        return c.getPreference();
    }

    @Override
    @Nullable
    public Set<String> getTargetUrl() {
        // Uses getTargetUrlsList rather than getTargetUrl, so the source configuration's set is
        // returned until targetUrlsUpdated is set.
        TraceparentGenerationConfigurationUpdate d = getDirtyConfig();
        return d.getTargetUrlsList();
    }
}
