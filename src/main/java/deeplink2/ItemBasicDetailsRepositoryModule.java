package deeplink2;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The queue of the asset a deeplink hands on: one for the process, so the asset offered by one
 * screen is the one the deeplink screen reads.
 */
@Module
public final class ItemBasicDetailsRepositoryModule {
    private ItemBasicDetailsRepositoryModule() {
    }

    @Provides
    @Singleton
    static ItemBasicDetailsRepository provideItemBasicDetailsRepository() {
        return new DefaultItemBasicDetailsRepository();
    }
}
