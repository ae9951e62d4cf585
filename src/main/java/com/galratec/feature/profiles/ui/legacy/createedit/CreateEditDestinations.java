/*
 * Holds one public, non-final static String that names a class in this package.
 */
package com.galratec.feature.profiles.ui.legacy.createedit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CreateEditDestinations {

    public static String destination = "com.galratec.feature.profiles.ui.legacy.createedit.l";

}
