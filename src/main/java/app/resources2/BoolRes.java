/*
 * Holds two boolean resource ids as fixed int literals in non-final static fields.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BoolRes {

    public static int boolPortrait = 2131099728;

    public static int boolCompact = 2131099729;
}
