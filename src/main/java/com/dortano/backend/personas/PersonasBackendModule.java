package com.dortano.backend.personas;

import app.features.FeatureFlags;
import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The personas backend: the network data source over the app's Retrofit. */
@Module
public final class PersonasBackendModule {
    private PersonasBackendModule() {
    }

    @Provides
    static PersonasDataSource providePersonasDataSource(Retrofit retrofit, FeatureFlags featureFlags) {
        return new PersonasNetworkDataSourceImpl(PersonasApiProvider.INSTANCE.createApi(retrofit), featureFlags);
    }
}
