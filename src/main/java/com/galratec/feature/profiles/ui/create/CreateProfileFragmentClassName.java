/*
 * Stores a fragment class name string; the field is public, static and reassignable.
 */
package com.galratec.feature.profiles.ui.create;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CreateProfileFragmentClassName {
    public static String fragmentClassName = "com.galratec.feature.profiles.ui.create.t0";
}
