/*
 * Holds the same destination string as CreateEditDestinations, in a public, non-final static
 * field.
 */
package com.galratec.feature.profiles.ui.legacy.createedit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CreateEditDestinationsLegacy {

    public static String destination = "com.galratec.feature.profiles.ui.legacy.createedit.l";

}
