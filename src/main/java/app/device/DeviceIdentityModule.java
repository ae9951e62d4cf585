package app.device;

import android.content.Context;

import app.appinfo.DeviceIdentity;
import app.appinfo.FeatureSupport;
import app.appinfo.FlaggedLabel;
import app.appinfo.VersionProvider;
import configs.Configs;

import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * Binds the app's identity (version name, build rank, package id) to AppInfo, which reads the
 * version suffix from the current app configuration each time it is asked.
 */
@Module
public final class DeviceIdentityModule {
    private DeviceIdentityModule() {
    }

    @Provides
    @Singleton
    static DeviceIdentity provideDeviceIdentity(Provider<Configs> configs) {
        return new AppInfo(configs);
    }

    /** The app's version name, as the configuration service expects it. */
    @Provides
    static VersionProvider provideVersionProvider() {
        return new VersionInfo();
    }

    /** The platform label ("ANDROID") sent to the configuration service and in app headers. */
    @Provides
    static FlaggedLabel providePlatform() {
        return new AndroidPlatform();
    }

    /** Whether the app may read the coarse location and post notifications (the player's user metadata). */
    @Provides
    static FeatureSupport providePermissionsInfo(@ApplicationContext Context context) {
        return new PermissionChecker(context);
    }
}
