/*
 * Assigns the given NavigationHandler to the fragment's navigator field and overwrites any earlier
 * value; the field must stay visible to this package.
 */
package com.galratec.feature.profiles.ui.whoswatching;

import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingAction;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class WhosWatchingFieldInjector {
    public static void injectNavigator(WhosWatchingFragment fragment, NavigationHandler<WhosWatchingAction> navigator) {
        fragment.navigator = navigator;
    }
}
