package com.fenrario.feature.contentratings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ContentRatingDimens {
    // Dimension resource id of the badge width.
    public static int badgeWidth = 2131165442;
}
