/*
 * Holds seven public static int values, grouped by name into padding, size and margin. They are
 * not final, so a read returns whatever value is current.
 */
package com.dortano.feature.applogo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AppLogoDimens {
    public static int logoPaddingSmall = 2131165654;
    public static int logoPaddingMedium = 2131165655;

    public static int logoSizeSmall = 2131165661;
    public static int logoSizeMedium = 2131165662;
    public static int logoSizeLarge = 2131165663;

    public static int logoMarginTop = 2131165664;
    public static int logoMarginBottom = 2131165666;

}
