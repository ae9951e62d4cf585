/*
 * Sets the navigation handler directly on the fragment's navigator field, which must therefore
 * remain visible inside this package.
 */
package com.dortano.feature.auth.ui.inputuseridentifier;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class InputUserIdentifierInjector {

    public static void injectNavigator(InputUserIdentifierFragment fragment, NavigationHandler<InputUserIdentifierEvent> navigator) {
        fragment.navigator = navigator;
    }
}
