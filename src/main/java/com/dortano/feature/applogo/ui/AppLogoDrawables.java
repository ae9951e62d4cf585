/*
 * Holds one public, non-final static int named for the logo drawable.
 */
package com.dortano.feature.applogo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AppLogoDrawables {
	public static int appLogoDrawable = 2131231068;
}
