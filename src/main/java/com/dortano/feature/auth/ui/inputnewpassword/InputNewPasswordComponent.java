/*
 * The Hilt base fragment calls inject once per instance to member-inject an
 * InputNewPasswordFragment.
 */
package com.dortano.feature.auth.ui.inputnewpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface InputNewPasswordComponent {
    void inject(InputNewPasswordFragment inputNewPasswordFragment);
}
