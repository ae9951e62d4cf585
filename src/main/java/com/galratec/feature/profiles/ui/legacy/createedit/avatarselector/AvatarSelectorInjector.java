/*
 * Contract that the component returned by x is cast to when injecting an AvatarSelectorFragment.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AvatarSelectorInjector {
    void injectAvatarSelectorFragment(AvatarSelectorFragment fragment);
}
