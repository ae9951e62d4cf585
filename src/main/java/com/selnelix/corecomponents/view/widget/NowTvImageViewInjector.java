/*
 * InjectableImageView casts its component to this type to have the view injected.
 */
package com.selnelix.corecomponents.view.widget;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface NowTvImageViewInjector {

    void injectView(NowTvImageView nowTvImageView);
}
