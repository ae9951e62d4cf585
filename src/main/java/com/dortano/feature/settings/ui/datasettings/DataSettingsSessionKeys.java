/*
 * Holds a public static, non-final sessionKey string equal to DataSettingsCacheKeys.cacheKey.
 */
package com.dortano.feature.settings.ui.datasettings;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DataSettingsSessionKeys {
    public static String sessionKey = "com.dortano.feature.settings.ui.datasettings.v1";
}
