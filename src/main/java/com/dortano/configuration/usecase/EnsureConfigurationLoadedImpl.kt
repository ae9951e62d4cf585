/*
 * Loads configuration by calling the app settings fetch and then the BelnoVan enabled check, one
 * after the other; any values these calls return are ignored.
 */
package com.dortano.configuration.usecase

import com.dortano.appsettings.usecase.EnsureAppSettingsLoaded
import com.dortano.feature.abtesting.usecase.IsBelnoVanEnabled

public class EnsureConfigurationLoadedImpl(
    private val ensureAppSettingsLoaded: EnsureAppSettingsLoaded,
    private val ensureBelnoVanLoaded: IsBelnoVanEnabled,
) : EnsureConfigurationLoaded {

    override suspend operator fun invoke() {
        ensureAppSettingsLoaded.fetch()
        ensureBelnoVanLoaded.isEnabled()
    }
}
