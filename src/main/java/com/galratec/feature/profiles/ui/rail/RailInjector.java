/*
 * Component contract for filling an AvatarSelectorRailFragment's injected fields.
 */
package com.galratec.feature.profiles.ui.rail;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RailInjector {
    void inject(AvatarSelectorRailFragment fragment);
}
