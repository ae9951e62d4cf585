package com.dortano.inappreview;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import inappreview.AmazonInAppReview;

/**
 * In-app reviews: one state holder for the app, so the requests the player sends reach the
 * activity's listener, and the store's review client (Amazon's, which is disabled).
 */
@Module(includes = InAppReviewModule.Declarations.class)
public final class InAppReviewModule {
    private InAppReviewModule() {
    }

    @Module
    public interface Declarations {
        /** Senders of review requests talk to the same state holder the listener observes. */
        @Binds
        ReviewRequestSink bindReviewRequestSink(InAppReviewStateHolder stateHolder);
    }

    /** Singleton: the request channel and the "already requested" flag are shared by the app. */
    @Provides
    @Singleton
    static InAppReviewStateHolder provideInAppReviewStateHolder(
            DispatcherProvider dispatcherProvider, AnalyticsTracker analyticsTracker) {
        return new InAppReviewStateHolderImpl(dispatcherProvider, analyticsTracker);
    }

    @Provides
    static InAppReviewClientIntegration provideInAppReviewClientIntegration() {
        return new AmazonInAppReview();
    }
}
