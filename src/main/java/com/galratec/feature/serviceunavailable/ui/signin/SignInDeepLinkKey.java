/*
 * Public, non-final static deep-link name, holding the same string as SignInRouteKey.routeName.
 */
package com.galratec.feature.serviceunavailable.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignInDeepLinkKey {
    public static String deepLinkName = "com.galratec.feature.serviceunavailable.ui.signin.j";
}
