package api.watchnext;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The watch-next (upsell variant) endpoint, on the app's Retrofit. */
@Module
public final class WatchNextApiModule {
    private WatchNextApiModule() {
    }

    @Provides
    static UpsellService provideUpsellService(Retrofit retrofit) {
        return new UpsellServiceImpl(WatchNextApiProvider.INSTANCE.createApi(retrofit));
    }
}
