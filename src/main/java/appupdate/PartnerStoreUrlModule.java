package appupdate;

import api.callbacks.BooleanCallback;
import api.callbacks.StringCallback;
import app.appinfo.DeviceIdentity;
import app.config.ConfigValueProvider;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/**
 * The partner store's update address: read from the app's configuration and handed out by the use
 * case that screens call to send the user to the store.
 */
@Module
public final class PartnerStoreUrlModule {
    private PartnerStoreUrlModule() {
    }

    @Provides
    static PartnerStoreUrlProvider providePartnerStoreUrlProvider(Configs configs) {
        return new ConfigValueProvider(configs);
    }

    @Provides
    static StringCallback provideStringCallback(PartnerStoreUrlProvider partnerStoreUrlProvider) {
        return new PartnerStoreUrlInvoker(partnerStoreUrlProvider);
    }

    @Provides
    static BooleanCallback provideBooleanCallback(Configs configs, DeviceIdentity applicationInfo) {
        return new ForceUpdateChecker(configs, applicationInfo);
    }
}
