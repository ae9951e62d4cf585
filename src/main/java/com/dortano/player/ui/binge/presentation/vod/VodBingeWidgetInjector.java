/*
 * Contract a component must implement to fill a VodBingeWidgetView's injected fields.
 */
package com.dortano.player.ui.binge.presentation.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VodBingeWidgetInjector {
   void inject(final VodBingeWidgetView view);
}
