package com.conviva.apptracker.internal.customevent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

/**
 * Read side of the custom event configuration; lets callers see which custom events are blocked
 * without depending on the concrete configuration class.
 */
@SuppressWarnings("WeakerAccess")
@Instrumented
public interface CustomEventConfigurationInterface {
    /**
     * Gets the blocklisted customevents
     * @return a Set<String> which contains all blocked customevents
     */
    Set<String> getCustomEventBlockList();


}
