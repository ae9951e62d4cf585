/*
 * Sets dependencies on a ContentRatingBadgesView by assigning its fields directly, so those fields
 * must be visible from this package. injectLocalizer writes featureFlags, and injectImageLoader
 * writes imageDiskStorage.
 */
package com.fenrario.feature.contentratings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.persistence.image.ImageDiskStorage;

import app.features.FeatureFlags;

@Instrumented
public final class ContentRatingBadgesViewInjector {
    public static void injectLocalizer(ContentRatingBadgesView contentRatingBadgesView, FeatureFlags featureFlags) {
        contentRatingBadgesView.featureFlags = featureFlags;
    }

    public static void injectImageLoader(ContentRatingBadgesView contentRatingBadgesView, ImageDiskStorage imageDiskStorage) {
        contentRatingBadgesView.imageDiskStorage = imageDiskStorage;
    }
}
