/*
 * Assigns the given navigation handler to a KonamiFragment's navigator field, replacing whatever
 * it held before.
 */
package com.dortano.feature.konami.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class KonamiViewModelSetter {
    public static void setViewModelProvider(KonamiFragment fragment, NavigationHandler<KonamiNavigation> navHandler) {
        fragment.navigator = navHandler;
    }
}
