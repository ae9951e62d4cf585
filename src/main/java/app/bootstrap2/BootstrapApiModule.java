package app.bootstrap2;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** Binds the implementations of this package that the application's component hands on. */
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
