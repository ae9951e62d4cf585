/*
 * Loads the country code list for mobile-number sign-in and marks the entry matching the current
 * localisation's active territory as the default. When the SignInWithMobileNumber flag is off it
 * returns null without calling the repository.
 */
package com.dortano.feature.auth.usecase

import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.feature.auth.repository.TrustedDeviceRepository
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase
import country.model.CountryCode

internal class GetCountryCodesUseCaseImpl(
    private val countryCodesRepository: TrustedDeviceRepository,
    private val featureFlags: FeatureFlags,
    private val getLocalisationUseCase: LocalisationChangeEventUseCase
) : FetchListUseCase {
    override suspend fun load(): List<CountryCode>? {
        if (featureFlags.isEnabled(FeatureFlag2.SignInWithMobileNumber).not()) return null
        val localisation = getLocalisationUseCase.invoke()

        // A null repository result passes through as null via the safe call. Entries that do not
        // match are returned as they are, so any defaultCountry value they already carry is kept.
        return countryCodesRepository.getTrustedDevices()?.map {
            // If the active territory is GB, only the GB entry is copied with defaultCountry set.
            // If localisation is null, the comparison is against null, so entries with a non-null
            // countryCode stay unmarked.
            if (it.countryCode == localisation?.activeTerritory) {
                it.copy(defaultCountry = true)
            } else {
                it
            }
        }
    }
}
