/*
 * Holds three string resource ids as fixed int literals in non-final static fields.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StringRes {

    public static int stringA = 2131952967;

    public static int stringB = 2131954795;

    public static int stringC = 2131955242;

}
