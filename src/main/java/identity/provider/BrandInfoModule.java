package identity.provider;

import app.appinfo.BrandInfo;

import dagger.Module;
import dagger.Provides;

/**
 * The brand the app is built for: Amazon (the only brand source in the app).
 */
@Module
public final class BrandInfoModule {
    private BrandInfoModule() {
    }

    @Provides
    static BrandInfo provideBrandInfo() {
        return new AmazonProviderSource();
    }
}
