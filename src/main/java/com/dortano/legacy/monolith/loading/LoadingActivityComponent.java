/*
 * Interface with one method that injects a LoadingActivity; LoadingActivityBase.inject calls it
 * once.
 */
package com.dortano.legacy.monolith.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LoadingActivityComponent {

    void inject(LoadingActivity activity);
}
