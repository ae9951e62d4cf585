/*
 * Wires billing so that the plan picker's page, the single-plan lookup and the plan change all
 * read products through one singleton ProductsRepository, which joins the store-products store and
 * the cards store. The cards store and the repository are given the same singleton ProductsCache,
 * so both work on one cache instance. Purchase outcomes pass through one singleton
 * BillingStateChannel, bound both as BillingStateSink for the side that sends and as
 * BillingStateSource for the plan change. The use cases are unscoped: Dagger builds a new one for
 * each injection, holding references to these shared singletons.
 */
package com.dortano.feature.billing.usecase;

import app.features.FeatureFlags;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener;
import com.dortano.backend.products.cards.CardsApi;
import com.dortano.backend.products.cards.CardsApiFactory;
import com.dortano.backend.products.cards.CardsNetworkDataSource;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.billing.BillingClient;
import com.dortano.feature.billing.BillingEventChannel;
import com.dortano.feature.billing.BillingSessionStore;
import com.dortano.feature.billing.BillingStateChannel;
import com.dortano.feature.billing.BillingStateSink;
import com.dortano.feature.billing.BillingStateSource;
import com.dortano.feature.billing.repository.ProductsCache;
import com.dortano.feature.billing.repository.ProductsCacheImpl;
import com.dortano.feature.billing.repository.ProductsRepository;
import com.dortano.feature.billing.repository.ProductsRepositoryImpl;
import com.dortano.feature.billing.store.CardsOutput;
import com.dortano.feature.billing.store.CardsStoreFactory;
import com.dortano.feature.billing.store.Input;
import com.dortano.feature.billing.store.Output;
import com.dortano.feature.billing.store.StoreProductsStoreModule;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import config.PurchaseStatusProvider;
import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * The plan picker's billing: its products cards page (the products repository over the cards
 * store, which asks the "productsCards" endpoint, and the store products store, which asks the
 * app store for the SKUs' details), the plan change through the app store (its purchase outcomes
 * go through one channel, which the store's listeners send to), and what runs after a purchase.
 */
@Module
public final class ProductsCardsModule {
    /**
     * Never instantiated: every provider is static, so Dagger calls them on the class and needs no
     * module object.
     */
    private ProductsCardsModule() {
    }

    /**
     * Unscoped, so each injection gets a new ObserveProductsCardsUseCaseImpl over the singleton
     * repository, plus its own IsBillingPartnerConfiguredUseCase from the provider below.
     */
    @Provides
    static GetProductsPageUseCase provideGetProductsPageUseCase(ProductsRepository productsRepository,
            GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase, GetDeviceIdUseCase getDeviceIdUseCase,
            FeatureFlags featureFlags, WebPurchaseConfig webPurchaseConfig,
            IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase) {
        return new ObserveProductsCardsUseCaseImpl(productsRepository, getFreshUserSubscriptionUseCase,
                getDeviceIdUseCase, featureFlags, webPurchaseConfig, isInAppPurchaseEnabledUseCase);
    }

    /** One plan's card by its SKU (the plan a sign-up came with), from the products repository. */
    @Provides
    static GetSingleStoreProductUseCase provideGetSingleStoreProductUseCase(ProductsRepository productsRepository) {
        // Gets the same singleton repository as the page use case, so both work from one shared
        // repository state.
        return new GetSingleStoreProductUseCaseImpl(productsRepository);
    }

    @Provides
    static IsBillingPartnerConfiguredUseCase provideIsBillingPartnerConfiguredUseCase(
            WebPurchaseConfig webPurchaseConfig) {
        // WebPurchaseConfig is its only input, and the binding is unscoped, so the page use case
        // and the repository each receive a separate instance over the same config.
        return new IsBillingPartnerConfiguredUseCaseImpl(webPurchaseConfig);
    }

    /** Singleton: its cache of the last cards page serves the single-product lookups. */
    @Provides
    @Singleton
    static ProductsRepository provideProductsRepository(Store<String, Output> productsStore,
            Store<Input, CardsOutput> cardsStore, ProductsCache productsCache, Configs configs,
            IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase, GetPartnerIdUseCase getPartnerIdUseCase) {
        // Both stores and the cache are singletons too, so this one repository is how the page,
        // single-product and plan-change use cases reach them.
        return new ProductsRepositoryImpl(productsStore, cardsStore, productsCache, configs,
                isInAppPurchaseEnabledUseCase, getPartnerIdUseCase);
    }

    @Provides
    @Singleton
    static ProductsCache provideProductsCache() {
        // @Singleton is what makes this cache shared: the repository and the cards store both
        // inject it, and an unscoped binding would give each a ProductsCacheImpl of its own.
        return new ProductsCacheImpl();
    }

    @Provides
    @Singleton
    static Store<String, Output> provideProductsStore(CoroutineScope scope, BillingClient storeBillingClient,
            BillingEventChannel billingPlansManager, Store<Unit, SkuListResult> skuStore) {
        // The StoreProductsStoreModule helper is created on each call, but the @Singleton scope
        // keeps the call, and the Store it builds, to once per component. The SKU store it reads,
        // Store<Unit, SkuListResult>, must be bound in the graph or the component fails to
        // compile.
        return new StoreProductsStoreModule().provideProductsStore(scope, storeBillingClient, billingPlansManager,
                skuStore);
    }

    @Provides
    @Singleton
    static Store<Input, CardsOutput> provideCardsStore(CoroutineScope scope,
            CardsNetworkDataSource cardsNetworkDataSource, ProductsCache productsCache) {
        // The cards store gets the shared ProductsCache along with the network data source, and
        // that shared cache is what links it to the repository.
        return new CardsStoreFactory().createCardsStore(scope, cardsNetworkDataSource, productsCache);
    }

    @Provides
    static CardsNetworkDataSource provideCardsNetworkDataSource(Retrofit retrofit, Configs configs,
            IapResiliencyEventListener iapResiliencyTracker, Json json) {
        // Each call builds a new CardsApi over the injected Retrofit through the factory's
        // INSTANCE. The binding is unscoped, but in this module its one consumer is the singleton
        // cards store.
        CardsApi cardsApi = CardsApiFactory.INSTANCE.createApi(retrofit);
        return new CardsNetworkDataSource(cardsApi, configs, iapResiliencyTracker, json);
    }

    @Provides
    static ChangePlanUseCase provideChangePlanUseCase(BillingStateSource billingPurchasesManager,
            BillingClient storeBillingClient, TransactionUseCase processTransactionUseCase,
            GetCurrentSubscriptionUseCase getCurrentSubscriptionUseCase, ProductsRepository repository,
            RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            IapResiliencyEventListener iapResiliencyTracker, FeatureFlags featureFlags) {
        // Reads purchase outcomes from the BillingStateSource, which is the singleton channel,
        // while going through BillingClient for the store side. It also takes the shared
        // repository, the subscription lookup and the token and account refresh. Unscoped, so each
        // injection is a new use case over the same channel.
        return new ChangeBillingPlanUseCaseImpl(billingPurchasesManager, storeBillingClient,
                processTransactionUseCase, getCurrentSubscriptionUseCase, repository,
                refreshOvpTokenAndAccountUseCase, iapResiliencyTracker, featureFlags);
    }

    /** Singleton: the store's listeners send the purchase outcomes that the plan change reads. */
    @Provides
    @Singleton
    static BillingStateChannel provideBillingStateChannel() {
        // A plain constructor made single by @Singleton; both interface bindings below return this
        // one instance.
        return new BillingStateChannel();
    }

    @Provides
    static BillingStateSource provideBillingStateSource(BillingStateChannel channel) {
        // Returns the singleton rather than a new object, so the plan change and the listeners
        // that inject BillingStateSink meet on one channel. A separate instance here would leave
        // the plan change reading a channel that nothing sends to.
        return channel;
    }

    @Provides
    static BillingStateSink provideBillingStateSink(BillingStateChannel channel) {
        // The same instance as the source binding; no scope is needed because the argument is
        // already the singleton.
        return channel;
    }

    @Provides
    static GetCurrentSubscriptionUseCase provideGetCurrentSubscriptionUseCase(
            PurchaseStatusProvider billingPartnerDataProvider) {
        // Built over PurchaseStatusProvider; unscoped, so the plan change and the deeplink use
        // case each get an instance of their own.
        return new GetCurrentSubscriptionUseCaseImpl(billingPartnerDataProvider);
    }

    @Provides
    static GetCurrentPlanDeeplinkUrlUseCase provideGetCurrentPlanDeeplinkUrlUseCase(
            WebPurchaseConfig webPurchaseConfig, GetCurrentSubscriptionUseCase getCurrentSubscriptionUseCase) {
        // Combines the web purchase config with the current subscription lookup, and each
        // injection gets a fresh GetCurrentSubscriptionUseCaseImpl.
        return new GetCurrentPlanDeeplinkUrlUseCaseImpl(webPurchaseConfig, getCurrentSubscriptionUseCase);
    }

    @Provides
    static GetPostPurchaseBehaviourUseCase provideGetPostPurchaseBehaviourUseCase(
            BillingSessionStore postPurchaseBehaviourManager, FeatureFlags featureFlags) {
        // Reads the BillingSessionStore together with FeatureFlags; unscoped like the other use
        // cases here.
        return new GetPostPurchaseBehaviourUseCaseImpl(postPurchaseBehaviourManager, featureFlags);
    }
}
