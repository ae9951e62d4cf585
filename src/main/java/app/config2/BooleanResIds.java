/*
 * Holds one public static int, booleanA, which is not final, so any class can reassign it at run
 * time.
 */
package app.config2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BooleanResIds {
    public static int booleanA = 2131955543;
}
