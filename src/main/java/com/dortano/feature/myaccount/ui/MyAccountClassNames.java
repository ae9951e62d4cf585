/*
 * Holds one fully qualified class name in a public, non-final static field.
 */
package com.dortano.feature.myaccount.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MyAccountClassNames {
    public static String targetClassName = "com.dortano.feature.myaccount.ui.o0";
}
