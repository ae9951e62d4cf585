/*
 * Assigns the given ImageLoaderImpl to a NowTvImageView's imageLoader field, replacing any earlier
 * value.
 */
package com.selnelix.corecomponents.view.widget;

import com.newrelic.agent.android.instrumentation.Instrumented;

import ui.image2.ImageLoaderImpl;

@Instrumented
public final class NowTvImageViewBinder {

    public static void setViewComponent(NowTvImageView instance, ImageLoaderImpl imageLoader) {
        instance.imageLoader = imageLoader;
    }

}
