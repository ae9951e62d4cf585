/*
 * Holds a fully qualified class name string in a public static field that is not final.
 */
package com.galratec.navigation.ui.navigation.browse.container;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BrowseContainerClassNameConstant {
    public static String targetClassName = "com.galratec.navigation.ui.navigation.browse.container.l";
}
