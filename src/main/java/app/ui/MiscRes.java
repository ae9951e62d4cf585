/*
 * Two resource ids in public, non-final static fields.
 */
package app.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MiscRes {
    public static int miscIdFirst = 2131624108;
    public static int miscIdSecond = 2131624124;
}
