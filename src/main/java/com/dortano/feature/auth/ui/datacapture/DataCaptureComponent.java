/*
 * The Hilt base fragment calls inject once per instance to member-inject a
 * SignUpDataCaptureFragment.
 */
package com.dortano.feature.auth.ui.datacapture;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DataCaptureComponent {
    void inject(SignUpDataCaptureFragment dataCapturePresenter);
}
