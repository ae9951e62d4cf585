package com.dortano.backend.localisation;

import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import retrofit2.Retrofit;

/** The localisation service: LocalisationApi on the app's Retrofit, read through the network data source. */
@Module
public final class LocalisationApiModule {
    private LocalisationApiModule() {
    }

    @Provides
    @Singleton
    static LocalisationApi provideLocalisationApi(Retrofit retrofit) {
        return LocalisationApiFactory.INSTANCE.createLocalisationApi(retrofit);
    }

    @Provides
    static LocalisationNetworkDataSource provideLocalisationNetworkDataSource(LocalisationApi localisationApi) {
        return new LocalisationNetworkDataSource(localisationApi);
    }
}
