/*
 * Stores the create profile fragment tag; its text matches the class name field here.
 */
package com.galratec.feature.profiles.ui.create;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CreateProfileFragmentTag {
    public static String fragmentTag = "com.galratec.feature.profiles.ui.create.t0";
}
