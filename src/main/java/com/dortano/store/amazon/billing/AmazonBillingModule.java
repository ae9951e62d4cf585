/*
 * Wires the Amazon store's billing around one singleton store that every provider here receives. A
 * purchase-status source wraps that store, and a lifecycle observer is added to a multibound set;
 * the observer takes the store, the tracker and both store listeners. The purchasing listener is a
 * singleton and in turn takes the background purchases manager, so that manager and its
 * transaction use cases are built before it. The subscription listener and the manager are
 * unscoped. Several use cases are created inline with new rather than injected.
 */
package com.dortano.store.amazon.billing;

import android.content.Context;

import activitylifecycle.LifecycleAwareObserver;
import app.features.FeatureFlags;
import com.amazon.device.iap.ModifySubscriptionListener;
import com.amazon.device.iap.PurchasingListener;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.billing.BillingBackgroundPurchasesManager;
import com.dortano.feature.billing.BillingBackgroundPurchasesManagerImpl;
import com.dortano.feature.billing.BillingClient;
import com.dortano.feature.billing.BillingEventChannel;
import com.dortano.feature.billing.BillingStateSink;
import com.dortano.feature.billing.repository.BillingTransactionRepository;
import com.dortano.feature.billing.repository.TransactionHolder;
import com.dortano.feature.billing.usecase.CacheBillingTransactionUseCaseImpl;
import com.dortano.feature.billing.usecase.GetSavedBillingTransactionsUseCaseImpl;
import com.dortano.feature.billing.usecase.RemoveBillingTransactionUseCaseImpl;
import com.dortano.feature.billing.usecase.TransactionUseCase;
import config.PurchaseStatusProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import java.time.Clock;
import javax.inject.Singleton;
import tracking2.TrackingController;

/**
 * The Amazon store's side of billing: the store's user and receipts (one store for the app), the
 * current subscription read from them, and the listeners that hear the store's answers (product
 * data onto the billing event channel, purchases and subscription changes onto the purchase
 * outcome channel, purchase updates processed in the background), registered with the store as
 * each activity is created.
 */
@Module
public final class AmazonBillingModule {
    private AmazonBillingModule() {
    }

    /**
     * Singleton, so the purchase-status source, the lifecycle observer and both listeners all
     * share this one instance and its state.
     */
    @Provides
    @Singleton
    static AmazonBillingStore provideAmazonBillingStore(Clock clock) {
        return new AmazonBillingStore(clock);
    }

    /**
     * Unscoped, but every source built here wraps the same singleton store.
     */
    @Provides
    static PurchaseStatusProvider providePurchaseStatusProvider(AmazonBillingStore amazonBillingStore) {
        return new AmazonBillingTransactionSource(amazonBillingStore);
    }

    /**
     * IntoSet adds this observer to the injected Set of LifecycleAwareObserver instead of binding
     * it alone; it gets the application context, not an activity's.
     */
    @Provides
    @IntoSet
    static LifecycleAwareObserver provideAmazonPurchaseLifecycleObserver(@ApplicationContext Context context,
            PurchasingListener purchasingListener, AmazonBillingStore amazonBillingStore,
            ModifySubscriptionListener modifySubscriptionListener, TrackingController metricTracker) {
        return new AmazonPurchaseLifecycleObserver(context, purchasingListener, amazonBillingStore,
                modifySubscriptionListener, metricTracker);
    }

    /**
     * Singleton, so every lifecycle observer built receives this same listener, together with the
     * transaction cache use case it was created with.
     */
    @Provides
    @Singleton
    static PurchasingListener providePurchasingListener(AmazonBillingStore amazonBillingStore,
            BillingEventChannel billingPlansStoreManager, BillingStateSink billingPurchasesStoreManager,
            BillingBackgroundPurchasesManager billingBackgroundPurchasesManager, DispatcherProvider dispatcherProvider,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, TransactionHolder transactionHolder,
            FeatureFlags featureFlags, TrackingController metricTracker) {
        // The cache-transaction use case is built here on the injected transaction holder, so
        // there is one for the life of this singleton listener; the arguments follow the
        // listener's constructor order.
        return new AmazonPurchasingListener(amazonBillingStore, billingPlansStoreManager, billingPurchasesStoreManager,
                billingBackgroundPurchasesManager, dispatcherProvider, isUserAuthenticatedUseCase,
                new CacheBillingTransactionUseCaseImpl(transactionHolder), featureFlags, metricTracker);
    }

    /**
     * Unscoped: each request builds a new subscription listener over the singleton store and the
     * purchase-state sink.
     */
    @Provides
    static ModifySubscriptionListener provideModifySubscriptionListener(AmazonBillingStore amazonBillingStore,
            BillingStateSink billingPurchasesStoreManager) {
        return new AmazonModifySubscriptionListener(amazonBillingStore, billingPurchasesStoreManager);
    }

    /**
     * Unscoped; each call also builds new get-saved and remove transaction use cases, both on the
     * same public profile use case and transaction repository.
     */
    @Provides
    static BillingBackgroundPurchasesManager provideBillingBackgroundPurchasesManager(
            GetPublicProfileUseCase2 getPublicProfileUseCase, BillingTransactionRepository repository,
            BillingClient storeBillingClient, TransactionUseCase processTransactionUseCase,
            IapResiliencyEventListener iapResiliencyTracker) {
        return new BillingBackgroundPurchasesManagerImpl(
                new GetSavedBillingTransactionsUseCaseImpl(getPublicProfileUseCase, repository), storeBillingClient,
                new RemoveBillingTransactionUseCaseImpl(getPublicProfileUseCase, repository), processTransactionUseCase,
                iapResiliencyTracker);
    }
}
