/*
 * Holds a single public, non-final static int, rawA, which any class can reassign.
 */
package app.config2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RawResIds {
    public static int rawA = 2131492982;
}
