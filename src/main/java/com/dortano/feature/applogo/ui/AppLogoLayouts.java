/*
 * Holds two public, non-final static int values named for a standard and a compact layout.
 */
package com.dortano.feature.applogo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AppLogoLayouts {
	public static int appLogoLayout = 2131427851;
	public static int appLogoCompactLayout = 2131428240;
}
