/*
 * Holds the same class name string as BrowseContainerClassNameConstant; both fields are public and
 * reassignable.
 */
package com.galratec.navigation.ui.navigation.browse.container;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BrowseContainerClassNameConstantAlt {
    public static String targetClassName = "com.galratec.navigation.ui.navigation.browse.container.l";
}
