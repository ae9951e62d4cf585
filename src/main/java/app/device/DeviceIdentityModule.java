package app.device;

import android.content.Context;

import app.appinfo.DeviceIdentity;
import app.provider.ConfigsProvider;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Binds the app's identity (version name, build rank, package id) to AppInfo, whose version
 * suffix comes from the installed package's version name.
 */
@Module
public final class DeviceIdentityModule {
    private DeviceIdentityModule() {
    }

    @Provides
    @Singleton
    static DeviceIdentity provideDeviceIdentity(@ApplicationContext Context context) {
        ConfigsProvider configs = new InstalledVersionConfigs(context);
        return new AppInfo(() -> configs);
    }
}
