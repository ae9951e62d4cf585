/*
 * Holds the same string as LicensesFragmentNames; the field is not final.
 */
package com.galratec.feature.licenses.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LicensesTagNames {
    public static String fragmentClassName = "com.galratec.feature.licenses.ui.x";
}
