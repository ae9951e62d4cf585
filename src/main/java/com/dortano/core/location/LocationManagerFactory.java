/*
 * Supplies an android.location.LocationManager for the given Context from
 * LocationManagerProvider.INSTANCE.provideLocationManager, returned through
 * Providers.checkNotNull.
 */
package com.dortano.core.location;

import android.content.Context;
import android.location.LocationManager;

import com.newrelic.agent.android.instrumentation.Instrumented;

import provision.Providers;

@Instrumented
public final class LocationManagerFactory implements provision.Provider2<LocationManager> {
    
    public static LocationManager provideLocationManager(Context context) {
        return Providers.checkNotNull(LocationManagerProvider.INSTANCE.provideLocationManager(context));
    }
}
