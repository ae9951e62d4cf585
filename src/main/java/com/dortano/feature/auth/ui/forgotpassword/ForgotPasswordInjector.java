/*
 * Writes the navigation handler directly into the fragment's navigator field, which must therefore
 * stay visible within this package.
 */
package com.dortano.feature.auth.ui.forgotpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ForgotPasswordInjector {

    public static void injectNavigator(ForgotPasswordFragment fragment, NavigationHandler<ForgotPasswordNavEvent> navigator) {
        fragment.navigator = navigator;
    }
}
