/*
 * Four layout resource ids held in public static fields that any code may reassign.
 */
package app.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LayoutRes {
    public static int layoutIdFirst = 2131427688;
    public static int layoutIdSecond = 2131427824;
    public static int layoutIdThird = 2131427864;
    public static int layoutIdFourth = 2131428670;
}
