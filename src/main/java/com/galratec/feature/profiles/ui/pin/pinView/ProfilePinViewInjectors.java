/*
 * Static setters that each write one dependency into a field of the given ProfilePinView. None of
 * them validates its argument, so a null value is stored as is. Each setter overwrites whatever
 * the field held before.
 */
package com.galratec.feature.profiles.ui.pin.pinView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.LabelResolver;
import com.dortano.ui.labels.Labels;

import app.features.FeatureFlags;

@Instrumented
public final class ProfilePinViewInjectors {
    /**
     * Assigns the FeatureFlags argument to the featureFlags field.
     */
    public static void setViewListener(ProfilePinView instance, FeatureFlags flags) {
        instance.featureFlags = flags;
    }

    public static void setLabelsProvider(ProfilePinView instance, LabelResolver labelResolver) {
        instance.labelResolver = labelResolver;
    }

    public static void setLabels(ProfilePinView instance, Labels labels) {
        instance.labels = labels;
    }

    /**
     * Stores the presenter in the delegate field.
     */
    public static void setDelegate(ProfilePinView instance, ProfilePinPresenter delegate) {
        instance.delegate = delegate;
    }
}
