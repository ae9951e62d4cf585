package com.dortano.feature.template.repository;

import app.browse.mapper.DefaultPageMapper;
import app.provider.Provider2;
import appconfig.AppConfig;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener;
import com.galratec.feature.roadblock.RoadblockApiModule;
import com.galratec.feature.roadblock.RoadblockNetworkDataSource;
import com.galratec.feature.roadblock.repository.RoadblockRepository;
import com.galratec.feature.roadblock.repository.RoadblockRepositoryImpl;
import com.galratec.feature.roadblock.store.RoadblockStoreModule;
import app.widget.template2.AlriVanStores;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import paywall.PaywallApiFactory;
import paywall.PaywallRepository;
import retrofit2.Retrofit;

/**
 * The template repository: template widgets read by slug through the widget store, mapped for the
 * legacy template screens; it also keeps the flag a completed sign-up sets. The paywall's page is
 * read from the products paywall endpoint (PaywallApi) by the settings' paywall.products slug. The
 * no-access roadblock's pages (its clip page and promotional offers) are read from the roadblock
 * endpoints (RoadblockService), the offers through their store.
 */
@Module
public final class TemplateRepositoryModule {
    private TemplateRepositoryModule() {
    }

    @Provides
    @Singleton
    static TemplateRepository provideTemplateRepository(WidgetStoreFactory2 widgetStoreFactory) {
        return new TemplateRepositoryImpl(new AlriVanStores().createStore(widgetStoreFactory, new DefaultPageMapper()));
    }

    @Provides
    @Singleton
    static com.dortano.feature.template.repository.PaywallRepository providePaywallRepository(Retrofit retrofit,
            Configs configs, DispatcherProvider dispatcherProvider) {
        Provider2<AppConfig> appConfig = configs::get;
        return new PaywallRepositoryImpl(new PaywallRepository(PaywallApiFactory.INSTANCE.createApi(retrofit), appConfig),
                dispatcherProvider, new DefaultPageMapper());
    }

    @Provides
    @Singleton
    static RoadblockRepository provideRoadblockRepository(Retrofit retrofit, Configs configs,
            IapResiliencyEventListener iapResiliencyTracker, DispatcherProvider dispatcherProvider, CoroutineScope scope) {
        RoadblockNetworkDataSource dataSource = new RoadblockNetworkDataSource(
                RoadblockApiModule.INSTANCE.createRoadblockApi(retrofit), configs::get, iapResiliencyTracker);
        return new RoadblockRepositoryImpl(dispatcherProvider,
                new RoadblockStoreModule().provideRoadblockStore(scope, dataSource, new DefaultPageMapper()),
                dataSource, new DefaultPageMapper());
    }
}
