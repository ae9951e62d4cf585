package com.dortano.feature.billing.usecase;

import app.features.FeatureFlags;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyTrackerImpl;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.billing.BillingClient;
import com.dortano.feature.billing.BillingEventChannel;
import com.dortano.store.amazon.billing.AmazonPurchaseGateway;
import com.dortano.backend.products.skus.SkusApi;
import com.dortano.backend.products.skus.SkusApiFactory;
import com.dortano.backend.products.skus.SkusNetworkDataSource;
import com.dortano.feature.billing.repository.ProductIdsStore;
import com.dortano.feature.billing.repository.SkusRepositoryImpl;
import com.dortano.feature.billing.store.SkuStoreFactory2;
import config.WebPurchaseConfig;
import com.dortano.feature.billing.repository.TransactionHolder;
import com.dortano.feature.billing.repository.TransactionHolderImpl;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import dagger.Module;
import dagger.Provides;
import com.dortano.feature.billing.repository.IsUserOnSignInFlowRepository;
import com.dortano.feature.billing.repository.IsUserOnSignInFlowRepositoryImpl;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * The billing use cases the start-up screen asks: whether the store's roadblock offers open (in-app
 * purchase available, the templated roadblock flag on, a store product with offers) and the store's
 * products they are read from.
 */
@Module
public final class BillingUseCaseModule {
    private BillingUseCaseModule() {
    }

    @Provides
    static IsPurchaseRestoreAvailableUseCase provideShouldOpenBraviLorRoadblockOffersUseCase(
            IsInAppPurchaseAvailableUseCase isInAppPromosEnabledUseCase, FeatureFlags featureFlags,
            GetStoreProductsUseCase getStoreProductsUseCase) {
        return new ShouldOpenBraviLorRoadblockOffersUseCaseImpl(isInAppPromosEnabledUseCase, featureFlags,
                getStoreProductsUseCase);
    }

    @Provides
    static IsInAppPurchaseAvailableUseCase provideIsInAppPurchaseAvailableUseCase(WebPurchaseConfig webPurchaseConfig) {
        return new IsInAppPromosEnabledUseCaseImpl(webPurchaseConfig);
    }

    @Provides
    static GetStoreProductsUseCase provideGetStoreProductsUseCase(GetSavedPurchaseTokensUseCase getSkusUseCase,
            GetStoreBillingDataUseCase getStoreBillingDataUseCase) {
        return new GetStoreProductsUseCaseImpl(getSkusUseCase, getStoreBillingDataUseCase);
    }

    /** The store's product data: asks the Amazon store, then reads its answer from the billing event channel. */
    @Provides
    static GetStoreBillingDataUseCase provideGetStoreBillingDataUseCase(BillingClient storeBillingClient,
            BillingEventChannel billingPlansManager, IapResiliencyEventListener iapResiliencyTracker) {
        return new GetStoreBillingDataUseCaseImpl(storeBillingClient, billingPlansManager, iapResiliencyTracker);
    }

    @Provides
    static BillingClient provideBillingClient() {
        return new AmazonPurchaseGateway();
    }

    /** Singleton: the store's answers are sent to, and read from, one channel. */
    @Provides
    @Singleton
    static BillingEventChannel provideBillingEventChannel() {
        return new BillingEventChannel();
    }

    /** Singleton: a measurement started by one call is finished by another. */
    @Provides
    @Singleton
    static IapResiliencyEventListener provideIapResiliencyEventListener(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, AnalyticsTracker userTracking,
            GetPartnerIdUseCase getBillingPartnerUseCase) {
        return new IapResiliencyTrackerImpl(scope, dispatcherProvider, userTracking, getBillingPartnerUseCase);
    }

    @Provides
    static GetPartnerIdUseCase provideGetPartnerIdUseCase(WebPurchaseConfig webPurchaseConfig) {
        return new GetPartnerIdUseCaseImpl(webPurchaseConfig);
    }

    /** The SKU list the store products are asked for, read through the SKU store (null when it cannot be read). */
    @Provides
    static GetSavedPurchaseTokensUseCase provideGetSavedPurchaseTokensUseCase(ProductIdsStore repository) {
        return new GetSavedPurchaseTokensUseCaseImpl(repository);
    }

    @Provides
    static ProductIdsStore provideProductIdsStore(Store<Unit, SkuListResult> skusStore) {
        return new SkusRepositoryImpl(skusStore);
    }

    /** Singleton: the SKU store's in-memory cache is kept for the application's life. */
    @Provides
    @Singleton
    static Store<Unit, SkuListResult> provideSkuStore(CoroutineScope scope,
            SkusNetworkDataSource skusNetworkDataSource) {
        return new SkuStoreFactory2().createSkuStore(scope, skusNetworkDataSource);
    }

    @Provides
    static SkusNetworkDataSource provideSkusNetworkDataSource(SkusApi skusApi,
            IapResiliencyEventListener iapResiliencyTracker) {
        return new SkusNetworkDataSource(skusApi, iapResiliencyTracker);
    }

    @Provides
    static SkusApi provideSkusApi(Retrofit retrofit) {
        return SkusApiFactory.INSTANCE.createSkusApi(retrofit);
    }

    /** The start-up screen's check for a purchase the store left pending. */
    @Provides
    static CheckAndProcessPendingTransactionsUseCase provideCheckAndProcessPendingTransactionsUseCase(
            TransactionHolder repository, TransactionUseCase processTransactionUseCase,
            RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase) {
        return new CheckAndProcessPendingTransactionsUseCaseImpl(repository, processTransactionUseCase,
                refreshOvpTokenAndAccountUseCase);
    }

    /** The sign-in screen's check, before sign-up, for a purchase the store left pending. */
    @Provides
    static HasPendingPurchaseUseCase provideHasPendingPurchaseUseCase(TransactionHolder repository) {
        return new HasPendingPurchaseUseCaseImpl(repository);
    }

    /** Whether the user started a sign-in from a plan template: the input-user-identifier form reads it. */
    @Provides
    static IsUserOnSignInFlowUseCase provideIsUserOnSignInFlowUseCase(IsUserOnSignInFlowRepository repository) {
        return new IsUserOnSignInFlowUseCaseImpl(repository);
    }

    /** Singleton: the legacy template screen sets the flag that the input-user-identifier form reads. */
    @Provides
    @Singleton
    static IsUserOnSignInFlowRepository provideIsUserOnSignInFlowRepository() {
        return new IsUserOnSignInFlowRepositoryImpl();
    }

    /** Singleton: the pending transaction is held in memory for the application's life. */
    @Provides
    @Singleton
    static TransactionHolder provideTransactionHolder() {
        return new TransactionHolderImpl();
    }

    @Provides
    static GetPartnerCodeUseCase provideGetPartnerCodeUseCase(WebPurchaseConfig billingPartnerConfigurationProvider) {
        return new GetPartnerCodeUseCaseImpl(billingPartnerConfigurationProvider);
    }
}
