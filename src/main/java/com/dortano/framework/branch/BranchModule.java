/*
 * Reads Branch's account values from the build settings and hands them out through BranchInfo.
 * provideBranchInfo reads three config entries through buildSetting and buildSettingText and
 * captures them in an anonymous BranchInfo. That info then feeds the BranchProvider, which the
 * deeplink resolver uses. The bindings are unscoped, so each injection reads the settings again.
 */
package com.dortano.framework.branch;

import android.content.Context;

import app.deeplink3.BranchDeeplinkResolver;
import app.resources.AppSettingsSource;
import app.resources.BuildAppSettings;
import com.dortano.ui.core.DeviceScreenProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import java.util.Map;

/**
 * The Branch SDK's instance (made on first use) and its account values, which are build settings:
 * keys of the `config` section of the app's settings file, empty (Branch off) when unset, as
 * Kochava's are.
 */
@Module
public final class BranchModule {
    private BranchModule() {
    }

    @Provides
    static BranchProvider provideBranchProvider(@ApplicationContext Context context, BranchInfo branchInfo) {
        return new BranchProviderImpl(context, branchInfo);
    }

    @Provides
    static BranchInfo provideBranchInfo(AppSettingsSource buildSettings) {
        // A missing settings object, a missing config section, a missing key or a non-string value
        // all give "". A numeric branchKey, for example, yields "", so isEnabled() returns false.
        String key = buildSettingText(buildSettings, "branchKey");
        String facebookAppId = buildSettingText(buildSettings, "branchFacebookAppId");
        // Only a Boolean true gives true; a missing key, null or the string "true" all give false.
        boolean trackingRestricted = Boolean.TRUE.equals(buildSetting(buildSettings, "branchTrackingRestricted"));
        return new BranchInfo() {
            @Override
            public boolean isEnabled() {
                // Only the key decides this; an empty Facebook app id still counts as enabled.
                return !key.isEmpty();
            }

            @Override
            public boolean isTrackingRestricted() {
                return trackingRestricted;
            }

            @Override
            public String getFacebookAppId() {
                return facebookAppId;
            }

            @Override
            public String getKey() {
                return key;
            }
        };
    }

    private static Object buildSetting(AppSettingsSource buildSettings, String key) {
        BuildAppSettings settings = buildSettings.getSettings();
        // A null settings object or a null config map both give null instead of throwing.
        Map<String, Object> config = settings == null ? null : settings.getConfig();
        return config == null ? null : config.get(key);
    }

    private static String buildSettingText(AppSettingsSource buildSettings, String key) {
        Object value = buildSetting(buildSettings, key);
        return value instanceof String ? (String) value : "";
    }

    @Provides
    static BranchDeeplinkResolver provideBranchDeeplinkResolver(DeviceScreenProvider configurationInfo,
            BranchProvider branchInstanceWrapper) {
        return new BranchDeeplinkResolverImpl(configurationInfo, branchInstanceWrapper);
    }
}
