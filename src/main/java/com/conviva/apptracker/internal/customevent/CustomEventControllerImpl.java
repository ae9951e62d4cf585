/*
 * Exposes the custom event blocklist through the controller interface by asking the service
 * provider for its current custom event configuration update on every call, so nothing is cached
 * here and the result follows whichever source that update reads from.
 */
package com.conviva.apptracker.internal.customevent;

import androidx.annotation.NonNull;

import com.conviva.apptracker.controller.CustomEventController;
import com.conviva.apptracker.internal.Controller;
import com.conviva.apptracker.internal.tracker.ServiceProviderInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

/**
 * Controller for the custom event configuration.
 */
@SuppressWarnings("WeakerAccess")
@Instrumented
public class CustomEventControllerImpl extends Controller implements CustomEventController {


    public CustomEventControllerImpl(@NonNull ServiceProviderInterface serviceProvider) {
        super(serviceProvider);
    }

    private CustomEventConfigurationUpdate getDirtyConfig() {
        return serviceProvider.getCustomEventConfigurationUpdate();
    }

    /**
     * Returns a Set of blocked customevents
     * @return Set<String> blocklisted custom events
     */
    @Override
    public Set<String> getCustomEventBlockList() {
        // Precondition: the provider must return a non-null update object here.
        return getDirtyConfig().getCustomEventBlockList();
    }

}
