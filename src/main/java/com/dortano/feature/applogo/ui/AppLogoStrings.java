/*
 * Holds one public, non-final static int named for the logo title.
 */
package com.dortano.feature.applogo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AppLogoStrings {
	public static int appLogoTitle = 2131624115;
}
