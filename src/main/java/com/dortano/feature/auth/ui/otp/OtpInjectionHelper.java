/*
 * Lets outside code set the navigation handler on an OtpFormFragment by writing its navigator
 * field.
 */
package com.dortano.feature.auth.ui.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class OtpInjectionHelper
{
    public static void setViewModelProvider(
        final OtpFormFragment otpFormFragment,
        final NavigationHandler<OtpFormNavigation> navigationHandler
    )
    {
        // Replaces any earlier handler, and a null is stored as given.
        otpFormFragment.navigator = navigationHandler;
    }
}
