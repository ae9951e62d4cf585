/*
 * Stores the given navigation handler, typed to AccountPasswordNavigationEvent, in the fragment's
 * navigator field; no view model factory is created and nothing is validated.
 */
package com.galratec.feature.profiles.ui.account;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class AccountViewModelInjector {
    public static void setViewModelFactory(AccountPasswordFragment accountPasswordFragment, NavigationHandler<AccountPasswordNavigationEvent> navigationHandler) {
        accountPasswordFragment.navigator = navigationHandler;
    }
}
