/*
 * Declares the injection method AvatarSelectorBaseFragment reaches through its component cast on
 * first attach.
 */
package com.galratec.feature.profiles.ui.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AvatarSelectorFragmentComponent {
    void injectAvatarSelectorFragment(AvatarSelectorFragment avatarSelectorFragment);
}
