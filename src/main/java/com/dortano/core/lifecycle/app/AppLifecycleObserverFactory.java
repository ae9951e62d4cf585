/*
 * Builds an AppLifecycleDependencies object from an Android Context through
 * AppLifecycleDependenciesFactory.INSTANCE.createDependencies. That object is the returned type,
 * and it passes through Providers.checkNotNull.
 */
package com.dortano.core.lifecycle.app;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import provision.Provider2;
import provision.Providers;

@Instrumented
public final class AppLifecycleObserverFactory
    implements Provider2<AppLifecycleDependencies> {

    public static AppLifecycleDependencies provideAppLifecycleObserver(Context context) {
        return Providers.checkNotNull(AppLifecycleDependenciesFactory.INSTANCE.createDependencies(context));
    }
}
