/*
 * Public, non-final static deep-link name, holding the same string as StartupRouteKey.routeName.
 */
package com.galratec.feature.startup.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StartupDeepLinkKey {
    public static String deepLinkName = "com.galratec.feature.startup.ui.h0";
}
