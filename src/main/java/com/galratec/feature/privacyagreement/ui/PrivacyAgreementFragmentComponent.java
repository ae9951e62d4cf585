/*
 * Declares the single injection method the base fragment calls, passing itself cast to
 * PrivacyAgreementNoticeFragment.
 */
package com.galratec.feature.privacyagreement.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PrivacyAgreementFragmentComponent {
    void injectPrivacyAgreementFragment(PrivacyAgreementNoticeFragment privacyAgreementNoticeFragment);
}
