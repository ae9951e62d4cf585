/*
 * Holds the same string as LicensesTagNames; the field is not final.
 */
package com.galratec.feature.licenses.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LicensesFragmentNames {
    public static String fragmentClassName = "com.galratec.feature.licenses.ui.x";
}
