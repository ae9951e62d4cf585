/*
 * Declares one method, which GarveTiaBaseFragment.injectIfNeeded calls with itself cast to
 * GarveTiaFragment.
 */
package com.galratec.feature.garvetia.ui;

import com.galratec.feature.template.garvetia.GarveTiaFragment;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Injector for GarveTiaFragment.
 */
@Instrumented
public interface GarveTiaComponent  {
    void inject(GarveTiaFragment fragment);
}
