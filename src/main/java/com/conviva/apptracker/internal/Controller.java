/*
 * Holds one service provider, set in the constructor and exposed as a public final field that
 * cannot be reassigned afterwards.
 */
package com.conviva.apptracker.internal;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.tracker.ServiceProviderInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class Controller {
    public final ServiceProviderInterface serviceProvider;

    public Controller(@NonNull final ServiceProviderInterface serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
