/*
 * Holds the avatar selector fragment tag in a public static field that is not final, so it can
 * change.
 */
package com.galratec.feature.profiles.ui.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AvatarSelectorFragmentTag {
    public static String fragmentTag = "com.galratec.feature.profiles.ui.avatarselector.e0";
}
