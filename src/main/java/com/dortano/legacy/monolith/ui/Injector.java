/*
 * MonolithBaseActivity casts its component to this to inject a DownloadsOrientationActivity.
 */
package com.dortano.legacy.monolith.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface Injector {
    void inject(DownloadsOrientationActivity downloadsOrientationActivity);
}
