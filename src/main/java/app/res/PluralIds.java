/*
 * Holds one integer ID in a non-final public static field, so it is read at run time.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PluralIds {
    public static int plural7f110002 = 2131820546;

}
