/*
 * Keeps the avatar selector fragment class name in a public static field that callers can
 * overwrite.
 */
package com.galratec.feature.profiles.ui.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AvatarSelectorFragmentClassName {
    public static String fragmentClassName = "com.galratec.feature.profiles.ui.avatarselector.e0";
}
