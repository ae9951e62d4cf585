/*
 * Puts the confirmation navigation handler into an InterstitialConfirmationFragment from outside
 * the class.
 */
package com.galratec.feature.interstitialconfirmation.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ConfirmationFragmentBindings {
    public static void injectViewModelProvider(InterstitialConfirmationFragment fragment, NavigationHandler<InterstitialConfirmationAction> interstitialConfirmationViewModelProvider) {
        // The handler lands in the navigator field, which must stay package-visible for this
        // direct write.
        fragment.navigator = interstitialConfirmationViewModelProvider;
    }
}
