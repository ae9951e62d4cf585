/*
 * Carries the settings, profile, territory and advertising values for a cast session as one
 * immutable value, returned by CastAsyncDataSource.getCastAsyncData. Every field has a default, so
 * a bare CastAsyncData() is valid, and changes are made through copy.
 */
package cast.data

import app.analytics2.MeasurementVendor
import app.localisation.Territory
import app.localisation.TerritoryCode
import app.profile.settings.Persona
import app.profile2.PublicProfile
import galnelor.BelnoVan
import com.dortano.appsettings.chromecastconfigurations.ChromecastConfigurations

/**
 * Nullable fields use null for unknown. Most collections default to empty, but contentSegments and
 * accountSegments are nullable, so null is distinct from an empty list.
 */
internal data class CastAsyncData(
    val chromecastConfigs: ChromecastConfigurations = ChromecastConfigurations(""),
    val territory: Territory? = null,
    val countryOverrideOptions: TerritoryCode? = null,
    val sportsConsentsCastInfo: List<Any> = emptyList(),
    val currentPersona: Persona? = null,
    val partitionId: String? = null,
    val contentSegments: List<String>? = null,
    val accountSegments: List<String>? = null,
    val authToken: String? = null,
    val publicProfile: PublicProfile? = null,
    val registrationDate: String? = null,
    val belnoVan: BelnoVan? = null,
    val abProfileId: String? = null,
    val personaParentalControlRating: String? = null,
    val advertisingContent: AdvertisingContent = AdvertisingContent(),
    val userEntitlementsAnalytics: String? = null,
    val language: String? = null,
    /**
     * Maximum bit rate for streaming.
     */
    val bitRateCeiling: Int? = null,

    val limitedContent: Set<MeasurementVendor> = emptySet(),
)
