/*
 * Public, non-final static route name, holding the same string as SignInDeepLinkKey.deepLinkName.
 */
package com.galratec.feature.serviceunavailable.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignInRouteKey {
    public static String routeName = "com.galratec.feature.serviceunavailable.ui.signin.j";
}
