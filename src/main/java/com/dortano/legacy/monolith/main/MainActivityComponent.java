/*
 * Interface with one method that injects a MainActivity; MainActivityBase.inject calls it once.
 */
package com.dortano.legacy.monolith.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface MainActivityComponent {

    void inject(MainActivity activity);
}
