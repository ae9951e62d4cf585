/*
 * Contract for injecting a WhosWatchingFragment; the base fragment casts its component to this
 * type.
 */
package com.galratec.feature.profiles.ui.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface WhosWatchingInjector {
    void inject(WhosWatchingFragment fragment);
}
