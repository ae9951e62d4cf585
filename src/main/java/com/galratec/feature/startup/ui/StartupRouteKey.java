/*
 * Public, non-final static route name, holding the same string as StartupDeepLinkKey.deepLinkName.
 */
package com.galratec.feature.startup.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StartupRouteKey {
    public static String routeName = "com.galratec.feature.startup.ui.h0";
}
