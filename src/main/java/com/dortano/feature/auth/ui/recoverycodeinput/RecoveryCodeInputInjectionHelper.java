/*
 * Lets outside code set the navigation handler on a RecoveryCodeInputFragment by writing its
 * navigator field directly.
 */
package com.dortano.feature.auth.ui.recoverycodeinput;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class RecoveryCodeInputInjectionHelper
{
    public static void setViewModelProvider(
        final RecoveryCodeInputFragment recoveryCodeInputFragment,
        final NavigationHandler<RecoveryCodeInputNavigationEvent> navigationHandler
    )
    {
        // Replaces any earlier handler on that fragment, and a null is stored as given.
        recoveryCodeInputFragment.navigator = navigationHandler;
    }
}
