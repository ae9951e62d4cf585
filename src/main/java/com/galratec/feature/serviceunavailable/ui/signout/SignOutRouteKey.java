/*
 * Public, non-final static route name, holding the same string as SignOutDeepLinkKey.deepLinkName.
 */
package com.galratec.feature.serviceunavailable.ui.signout;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignOutRouteKey {
    public static String routeName = "com.galratec.feature.serviceunavailable.ui.signout.i";
}
