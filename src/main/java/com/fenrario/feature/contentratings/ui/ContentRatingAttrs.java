package com.fenrario.feature.contentratings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ContentRatingAttrs {
    // Attribute resource ids of the badge view's styleable.
    public static int[] styleableAttrs = new int[] {2130968684};
    /**
     * Index into styleableAttrs of the single badge attribute; it must stay below the array
     * length, which is 1.
     */
    public static int styleableIndex = 0;
}
