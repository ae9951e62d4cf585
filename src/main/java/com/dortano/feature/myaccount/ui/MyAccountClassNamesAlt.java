/*
 * Holds the same class-name string as MyAccountClassNames, in its own mutable field.
 */
package com.dortano.feature.myaccount.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MyAccountClassNamesAlt {

    public static String targetClassNameAlt = "com.dortano.feature.myaccount.ui.o0";
}
