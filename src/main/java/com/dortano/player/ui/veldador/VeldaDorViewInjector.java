/*
 * Contract the component is cast to when filling a VeldaDorView's fields.
 */
package com.dortano.player.ui.veldador;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VeldaDorViewInjector {
   void inject(final VeldaDorView view);
}
