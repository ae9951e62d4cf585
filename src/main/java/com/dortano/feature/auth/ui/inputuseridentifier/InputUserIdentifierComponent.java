/*
 * The Hilt base fragment calls inject exactly once per instance to member-inject an
 * InputUserIdentifierFragment.
 */
package com.dortano.feature.auth.ui.inputuseridentifier;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface InputUserIdentifierComponent {
    void inject(InputUserIdentifierFragment inputUserIdentifierFragment);
}
