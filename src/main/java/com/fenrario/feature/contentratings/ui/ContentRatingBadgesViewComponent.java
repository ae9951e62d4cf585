/*
 * Declares the component method that fills a ContentRatingBadgesView;
 * ContentRatingBadgesViewBase.inject calls it.
 */
package com.fenrario.feature.contentratings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ContentRatingBadgesViewComponent {
    void inject(ContentRatingBadgesView contentRatingBadgesView);
}
