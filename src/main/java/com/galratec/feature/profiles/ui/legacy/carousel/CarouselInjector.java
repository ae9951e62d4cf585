/*
 * Declares the single call that injects dependencies into a ProfilesCarousel view.
 */
package com.galratec.feature.profiles.ui.legacy.carousel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface CarouselInjector {

    void injectCarousel(ProfilesCarousel carousel);
}
