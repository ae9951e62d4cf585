/*
 * Declares the single method that fills an AppLogo's dependencies; AppLogoBase.injectIfNeeded
 * calls it.
 */
package com.dortano.feature.applogo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AppLogoInjector
{
    void inject(AppLogo view);
}
