/*
 * ZentaBexBaseFragment calls its inject method once, passing itself cast to ZentaBexFragment.
 */
package com.galratec.feature.zentabex.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Injector for ZentaBexFragment.
 */
@Instrumented
public interface ZentaBexComponent  {
    void inject(ZentaBexFragment fragment);
}
