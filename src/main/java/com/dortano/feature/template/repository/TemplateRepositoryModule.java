/*
 * Dagger provides the template, paywall, roadblock and BraviLor repositories as app-wide
 * singletons, each built by hand from the shared Retrofit, the Configs settings and store modules
 * created inline. It also provides an unscoped use case over the singleton BraviLor repository.
 * Mappers such as DefaultPageMapper are created fresh in each provider rather than shared.
 * Settings are passed as configs::get method references, so each call on them goes through Configs
 * at that moment instead of capturing one value at construction.
 */
package com.dortano.feature.template.repository;

import android.content.Context;
import app.appinfo.DeviceInfo;
import app.browse.mapper.DefaultPageMapper;
import app.browse.mapper.DtoMapperImpl;
import app.network.di.ApiServiceProvider;
import app.network.di.RenderInstructionsDispatcher;
import app.provider.Provider2;
import appconfig.AppConfig;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener;
import com.galratec.feature.roadblock.RoadblockApiModule;
import com.galratec.feature.roadblock.RoadblockNetworkDataSource;
import com.galratec.feature.roadblock.repository.BraviLorRepository;
import com.galratec.feature.roadblock.repository.RoadblockBraviLorRepositoryImpl;
import com.galratec.feature.roadblock.repository.RoadblockRepository;
import com.galratec.feature.roadblock.repository.RoadblockRepositoryImpl;
import com.galratec.feature.roadblock.store.RoadblockBraviLorStoreModule;
import com.galratec.feature.roadblock.store.RoadblockStoreModule;
import com.galratec.feature.roadblock.usecase.GetSectionedTemplatedRoadblockWidgetUseCase;
import com.galratec.feature.roadblock.usecase.GetSectionedTemplatedRoadblockWidgetUseCaseImpl;
import dagger.hilt.android.qualifiers.ApplicationContext;
import app.widget.template2.AlriVanStores;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.widget.store.WidgetAssetStore;
import com.dortano.core.widget.store.WidgetDiskStore;
import com.dortano.core.widget.store.WidgetFileStore;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.core.widget.store.WidgetStoreFactoryImpl;
import com.dortano.feature.billing.usecase.GetStoreProductsUseCase;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;
import paywall.PaywallApiFactory;
import paywall.PaywallRepository;
import retrofit2.Retrofit;

/**
 * The template repository: template widgets read by slug through the widget store, mapped for the
 * legacy template screens; it also keeps the flag a completed sign-up sets. The paywall's page is
 * read from the products paywall endpoint (PaywallApi) by the settings' paywall.products slug. The
 * no-access roadblock's pages (its clip page and promotional offers) are read from the roadblock
 * endpoints (RoadblockService), the offers through their store; its sectioned offers template (the
 * roadblock offers screen's) from the render instructions by the settings' features.roadblock.braviLor
 * slug, with the store's products.
 */
@Module
public final class TemplateRepositoryModule {
    /**
     * Only static providers live here, so the module is never instantiated.
     */
    private TemplateRepositoryModule() {
    }

    @Provides
    @Singleton
    static TemplateRepository provideTemplateRepository(WidgetStoreFactory2 widgetStoreFactory) {
        // @Singleton gives the app one TemplateRepositoryImpl, and so one store built by
        // AlriVanStores from the injected WidgetStoreFactory2.
        return new TemplateRepositoryImpl(new AlriVanStores().createStore(widgetStoreFactory, new DefaultPageMapper()));
    }

    @Provides
    @Singleton
    static com.dortano.feature.template.repository.PaywallRepository providePaywallRepository(Retrofit retrofit,
            Configs configs, DispatcherProvider dispatcherProvider) {
        // Because configs::get becomes a Provider2<AppConfig>, each call on it reads the current
        // AppConfig from Configs instead of holding a copy taken now.
        Provider2<AppConfig> appConfig = configs::get;
        // The inner paywall.PaywallRepository has the same simple name as the returned interface,
        // which is why the return type is fully qualified. That inner repository wraps the API
        // built from the shared Retrofit, and PaywallRepositoryImpl adds the dispatchers and a
        // page mapper on top.
        return new PaywallRepositoryImpl(new PaywallRepository(PaywallApiFactory.INSTANCE.createApi(retrofit), appConfig),
                dispatcherProvider, new DefaultPageMapper());
    }

    @Provides
    @Singleton
    static RoadblockRepository provideRoadblockRepository(Retrofit retrofit, Configs configs,
            IapResiliencyEventListener iapResiliencyTracker, DispatcherProvider dispatcherProvider, CoroutineScope scope) {
        // One data source instance is built and handed to both the store and the repository below,
        // so both use the same roadblock API object and resiliency tracker.
        RoadblockNetworkDataSource dataSource = new RoadblockNetworkDataSource(
                RoadblockApiModule.INSTANCE.createRoadblockApi(retrofit), configs::get, iapResiliencyTracker);
        // RoadblockStoreModule is created directly rather than installed as a module. The store
        // and the repository each get their own DefaultPageMapper.
        return new RoadblockRepositoryImpl(dispatcherProvider,
                new RoadblockStoreModule().provideRoadblockStore(scope, dataSource, new DefaultPageMapper()),
                dataSource, new DefaultPageMapper());
    }

    @Provides
    @Singleton
    static BraviLorRepository provideRoadblockBraviLorRepository(CoroutineScope scope, Retrofit retrofit, Json json,
            @ApplicationContext Context context, JsonObjectStorage storage, DirectoryProvider fileStorageProvider,
            Configs configs, DeviceInfo deviceInfo) {
        // This provider builds a WidgetStoreFactoryImpl of its own, backed by a disk store that
        // combines the asset store and the file store. It does not use the injected
        // WidgetStoreFactory2 that provideTemplateRepository takes.
        WidgetStoreFactoryImpl widgetStoreFactory = new WidgetStoreFactoryImpl(scope,
                new WidgetDiskStore(new WidgetAssetStore(context, json), new WidgetFileStore(storage, fileStorageProvider)));
        // The widget store reads through a RenderInstructionsDispatcher over the service
        // ApiServiceProvider makes from Retrofit. The settings reference and the device info are
        // passed on to the repository.
        return new RoadblockBraviLorRepositoryImpl(new RoadblockBraviLorStoreModule().provideRoadblockWidgetStore(
                widgetStoreFactory, new RenderInstructionsDispatcher(ApiServiceProvider.provide(retrofit)), new DtoMapperImpl()),
                configs::get, deviceInfo);
    }

    /**
     * This binding is unscoped, so each injection gets a new use case, but all of them share the
     * singleton BraviLorRepository.
     */
    @Provides
    static GetSectionedTemplatedRoadblockWidgetUseCase provideGetSectionedTemplatedRoadblockWidgetUseCase(
            BraviLorRepository braviLorRepository, GetStoreProductsUseCase getStoreProductsUseCase) {
        return new GetSectionedTemplatedRoadblockWidgetUseCaseImpl(braviLorRepository, getStoreProductsUseCase);
    }
}
