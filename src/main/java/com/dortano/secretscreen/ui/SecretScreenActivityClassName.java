/*
 * Holds a class name string in a static field that is not final; the value is the same as
 * SecretScreenOverlayClassName.className.
 */
package com.dortano.secretscreen.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SecretScreenActivityClassName {
    public static String className = "com.dortano.secretscreen.ui.l";
}
