/*
 * Declares the component method that fills a PlayerContentRatingComposeView;
 * PlayerContentRatingComposeViewBase.inject calls it.
 */
package com.fenrario.feature.contentratings.ui.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PlayerContentRatingComposeViewComponent {
    void inject(PlayerContentRatingComposeView playerContentRatingComposeView);
}
