/*
 * The Hilt base fragment calls onRequestReset once per instance to member-inject a
 * ForgotPasswordFragment.
 */
package com.dortano.feature.auth.ui.forgotpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ForgotPasswordComponent {
    void onRequestReset(ForgotPasswordFragment forgotPasswordFragment);
}
