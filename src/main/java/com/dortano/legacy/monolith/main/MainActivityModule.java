package com.dortano.legacy.monolith.main;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import app.navigation4.DeeplinkNavigator;

import com.dortano.inappreview.InAppReviewClientIntegration;
import com.dortano.inappreview.InAppReviewStateHolder;
import com.dortano.inappreview.ui.InAppReviewListener;

import dagger.Module;
import dagger.Provides;

/**
 * What the launcher activity's component gives its screen: the review prompt listener, bound to the
 * activity, and the handler that opens the launch intent's deeplinks once the navigation graph is
 * set.
 */
@Module
public final class MainActivityModule {
    private MainActivityModule() {
    }

    /** The activity under the type its lifecycle-aware helpers take (every app activity is one). */
    @Provides
    static ComponentActivity provideComponentActivity(Activity activity) {
        return (ComponentActivity) activity;
    }

    @Provides
    static InAppReviewListener provideInAppReviewListener(ComponentActivity activity,
            InAppReviewStateHolder inAppReviewStateHolder,
            InAppReviewClientIntegration inAppReviewClientIntegration) {
        return new InAppReviewListener(activity, inAppReviewStateHolder, inAppReviewClientIntegration);
    }

    @Provides
    static MainNavDeeplinkHandler provideMainNavDeeplinkHandler(Activity activity) {
        return new DeeplinkNavigator(activity);
    }
}
