package com.galratec.feature.immersive.impl;

import app.appinfo.DeviceInfo;
import app.billing.StoreApi;
import app.billing2.SkuDetailsResponse;
import app.browse.mapper.DtoMapperImpl;
import app.features.FeatureFlags;
import app.immersive.ImmersiveFlagContent;
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener;
import com.galratec.backend.immersive.ImmersiveApiFactory;
import com.galratec.backend.immersive.ImmersiveInput;
import com.galratec.backend.immersive.ImmersiveNetworkDataSource;
import com.galratec.feature.immersive.impl.repository.ImmersiveRepositoryImpl;
import com.galratec.feature.immersive.impl.store.ImmersiveStoreModule;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;
import sections.ImmersiveSections;

/**
 * Binds the immersive entry widget (the signed-out entry screen's template): the use case that picks
 * the partner sign-in variant while partial accounts are supported, over the immersive repository,
 * its store and the immersive API through the app's Retrofit. The slugs are the settings'
 * immersive section.
 */
@Module
public final class ImmersiveModule {
    private ImmersiveModule() {
    }

    @Provides
    static SkuDetailsResponse provideGetImmersiveWidget(StoreApi immersiveRepository, FeatureFlags featureFlags) {
        return new ImmersiveFlagContent(immersiveRepository, featureFlags);
    }

    @Provides
    @Singleton
    static StoreApi provideImmersiveRepository(Store<ImmersiveInput, ImmersiveSections> store, Configs configs,
            DeviceInfo deviceInfo) {
        return new ImmersiveRepositoryImpl(store, configs::get, deviceInfo);
    }

    @Provides
    @Singleton
    static Store<ImmersiveInput, ImmersiveSections> provideImmersiveStore(CoroutineScope scope, Retrofit retrofit,
            IapResiliencyEventListener iapResiliencyTracker) {
        return new ImmersiveStoreModule().provideImmersiveStore(scope,
                new ImmersiveNetworkDataSource(ImmersiveApiFactory.INSTANCE.createApi(retrofit), iapResiliencyTracker),
                new DtoMapperImpl());
    }
}
