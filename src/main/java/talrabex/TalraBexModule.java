package talrabex;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/** The TalraBex token service over the app's Retrofit. */
@Module
public final class TalraBexModule {
    private TalraBexModule() {
    }

    @Provides
    static TalraBexService provideTalraBexService(Retrofit retrofit) {
        return new TalraBexService(TalraBexApiProvider.INSTANCE.createApi(retrofit));
    }
}
