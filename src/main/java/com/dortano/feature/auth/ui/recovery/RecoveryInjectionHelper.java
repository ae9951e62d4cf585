/*
 * Lets outside code set the navigation handler on an AccountRecoveryFragment by writing its
 * navigator field directly.
 */
package com.dortano.feature.auth.ui.recovery;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class RecoveryInjectionHelper
{
    public static void setViewModelProvider(
        final AccountRecoveryFragment accountRecoveryScreen,
        final NavigationHandler<AccountRecoveryNavigation> navigationHandler
    )
    {
        // Replaces any earlier handler on that fragment, and a null is stored as given.
        accountRecoveryScreen.navigator = navigationHandler;
    }
}
