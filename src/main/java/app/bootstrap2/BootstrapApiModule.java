package app.bootstrap2;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The bootstrap API over the app's Retrofit, and the repository the bootstrap resources' store reads. */
@Module
public final class BootstrapApiModule {
    private BootstrapApiModule() {
    }

    @Provides
    static BootstrapRepository provideBootstrapRepository(BootstrapApi bootstrapApi) {
        return new BootstrapRepository(bootstrapApi);
    }

    @Provides
    static BootstrapApi provideBootstrapApi(Retrofit retrofit) {
        return BootstrapApiProvider.INSTANCE.createApi(retrofit);
    }
}
