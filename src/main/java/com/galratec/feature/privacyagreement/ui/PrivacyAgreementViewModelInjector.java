/*
 * setViewModelFactory only assigns the given handler to the notice fragment's navigator field,
 * replacing any earlier value; a null handler is stored unchecked.
 */
package com.galratec.feature.privacyagreement.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class PrivacyAgreementViewModelInjector {
    public static void setViewModelFactory(PrivacyAgreementNoticeFragment privacyAgreementNoticeFragment, NavigationHandler<PrivacyAgreementNoticeEvent> navigationHandler) {
        privacyAgreementNoticeFragment.navigator = navigationHandler;
    }
}
