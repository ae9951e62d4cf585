/*
 * Public, non-final static deep-link name for sign-out, holding the same string as
 * SignOutRouteKey.routeName.
 */
package com.galratec.feature.serviceunavailable.ui.signout;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignOutDeepLinkKey {
    public static String deepLinkName = "com.galratec.feature.serviceunavailable.ui.signout.i";
}
