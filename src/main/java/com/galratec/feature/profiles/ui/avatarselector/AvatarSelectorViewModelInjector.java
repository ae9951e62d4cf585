/*
 * Writes the handler for AvatarSelectorIntent events into the avatar selector fragment's navigator
 * field, overwriting whatever was there; the method does nothing else.
 */
package com.galratec.feature.profiles.ui.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class AvatarSelectorViewModelInjector {
    public static void setViewModelFactory(AvatarSelectorFragment avatarSelectorFragment, NavigationHandler<AvatarSelectorIntent> navigationHandler) {
        avatarSelectorFragment.navigator = navigationHandler;
    }
}
