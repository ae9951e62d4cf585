/*
 * Lets outside code set the navigation handler on a NoPasswordFragment by writing its navigator
 * field directly.
 */
package com.dortano.feature.auth.ui.nopassword;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class NoPasswordInjectionHelper
{
    public static void setViewModelProvider(
        final NoPasswordFragment noPasswordFragment,
        final NavigationHandler<NoPasswordNavEvent> navigationHandler
    )
    {
        // Replaces any earlier handler, and a null is stored as given.
        noPasswordFragment.navigator = navigationHandler;
    }
}
