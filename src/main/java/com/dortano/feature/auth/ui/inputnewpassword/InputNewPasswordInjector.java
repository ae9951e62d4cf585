/*
 * Puts the navigation handler directly into the fragment's navigator field, so that field has to
 * stay accessible from this package.
 */
package com.dortano.feature.auth.ui.inputnewpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class InputNewPasswordInjector {

    public static void injectNavigator(InputNewPasswordFragment fragment, NavigationHandler<InputNewPasswordNavigation> navigator) {
        fragment.navigator = navigator;
    }
}
