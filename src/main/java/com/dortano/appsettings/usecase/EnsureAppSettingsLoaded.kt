package com.dortano.appsettings.usecase

/**
 * A use case that ensures the app settings are loaded.
 */
public interface EnsureAppSettingsLoaded {

    /**
     * Loads the app settings.
     */
    public suspend fun fetch()
}
