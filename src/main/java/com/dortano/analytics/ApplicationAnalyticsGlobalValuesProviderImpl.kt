/*
 * Builds the map of analytics context values on each call to collectContextValues, drawing on
 * injected use cases and providers, Android build constants and an injected clock. Every value is
 * put in a fixed order inside one buildMap. Sources that can return null are skipped, so their
 * keys are left out rather than stored empty. The suspend calls run one after another, and the
 * formatter is the only state held between calls.
 */
package com.dortano.analytics

import android.os.Build
import app.appinfo.DeviceIdentity
import app.appinfo.ScreenInfo
import app.label.Labeled
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.PersonaProvider
import com.dortano.analytics.api.StringStream
import com.dortano.feature.abtesting.usecase.GetBelnoVan
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2 as GetPublicProfileUseCase
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import com.dortano.feature.localisation.usecase.GetTerritoryUseCase
import com.dortano.framework.adobe.GetAdobeExperienceCloudId
import com.dortano.framework.mparticle.provider.SessionIdProvider
import java.time.Clock
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.first

public class ApplicationAnalyticsGlobalValuesProviderImpl(
    private val configurationInfo: ScreenInfo,
    private val getPublicProfileUseCase: GetPublicProfileUseCase,
    private val getAnalyticsUserEntitlementsUseCase: StringStream,
    private val getAdvertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val getBelnoVan: GetBelnoVan,
    private val getBelnoVanAbProfileIdUseCase: GetAbTestingProfileId,
    private val applicationInfo: DeviceIdentity,
    private val analyticsInfoProvider: IdentifierProvider,
    private val clock: Clock,
    private val adobeAnalyticsInfo: GetAdobeExperienceCloudId,
    private val analyticsPersonaProvider: PersonaProvider,
    private val getTerritoryUseCase: GetTerritoryUseCase,
    private val coreSdkVersionNumberProvider: Labeled,
    private val mParticleSessionInfo: SessionIdProvider
) : ContextDataProvider {
    /**
     * Full English day name, 24-hour hour and minute joined by underscores: Monday 14:05 gives
     * "Monday_14_05", lowercased later to "monday_14_05". Locale.ENGLISH keeps day names the same
     * whatever the device locale.
     */
    private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE_HH_mm", Locale.ENGLISH)

    private suspend fun getAnalyticsId(): String? = getPublicProfileUseCase()?.trackingId

    /**
     * Null, empty and whitespace-only ids all count as missing, so "" or "  " gives "prospect".
     */
    private suspend fun getCustomerType(): String = if (getAnalyticsId().isNullOrBlank().not()) "existing" else "prospect"

    /**
     * The status sits between a leading pipe and four trailing pipes, giving for example "|logged
     * in||||".
     */
    private suspend fun getLoginStatus(): String = "|${if (isUserAuthenticatedUseCase()) "logged in" else "not logged in"}||||"

    /**
     * Any orientation other than the two matched here is reported as "undefined".
     */
    private fun getScreenOrientation() = when (configurationInfo.orientation) {
        ScreenInfo.Orientation.Portrait -> "portrait"
        ScreenInfo.Orientation.Landscape -> "landscape"
        else -> "undefined"
    }

    /**
     * Both null and "off" become "false"; any other value is lowercased with the root locale, so
     * "EN" gives "en".
     */
    private fun normaliseSubtitleLanguage(subtitleLanguage: String?): String =
        if (subtitleLanguage == "off" || subtitleLanguage == null) "false"
        else subtitleLanguage.lowercase(Locale.ROOT)

    /**
     * Each key is put at most once per call, and keys from nullable sources are absent when the
     * source returns null.
     */
    override suspend fun collectContextValues(): Map<AnalyticsField, String> {
        val contextValues = buildMap<AnalyticsField, String> {
            // A null territory leaves out both CountryCode and Territory, since they come from the
            // same result.
            getTerritoryUseCase()?.also {
                put(
                    AnalyticsField.CountryCode,
                    it.activeTerritory.lowercase(Locale.ROOT)
                )
                put(
                    AnalyticsField.Territory,
                    it.territory.lowercase(Locale.ROOT)
                )
            }
            // first() takes the current value only and suspends until the flow emits one.
            val abExperiments = getBelnoVan().first()
            abExperiments?.analytics?.experiments?.let {
                put(
                    AnalyticsField.MvtOptimizely,
                    it.toString()
                )
            }
            // Stored with no null check, unlike the nullable sources around it.
            put(
                AnalyticsField.ServiceProfileId,
                getBelnoVanAbProfileIdUseCase()
            )
            put(AnalyticsField.BrowsingMethod, "android")
            put(
                AnalyticsField.ScreenOrientation,
                getScreenOrientation()
            )
            analyticsInfoProvider.getIdentifier()?.also { put(AnalyticsField.Site, it) }
            adobeAnalyticsInfo()?.also { put(AnalyticsField.RsId, it) }
            put(AnalyticsField.LoginStatus, getLoginStatus())
            // Reading the time from the injected clock lets the value be fixed by the clock passed
            // in.
            put(
                AnalyticsField.DateTime,
                LocalDateTime.now(clock).format(dateTimeFormatter).lowercase(Locale.ROOT)
            )
            // Manufacturer and model are joined by a colon.
            put(AnalyticsField.DeviceModel, "${Build.MANUFACTURER}:${Build.MODEL}")
            put(AnalyticsField.DeviceType, "mobile app")
            put(AnalyticsField.CustomerType, getCustomerType())
            put(AnalyticsField.AppVersion, applicationInfo.subtitle)
            put(AnalyticsField.Platform, "android")
            put(
                AnalyticsField.CVSDKVersion,
                coreSdkVersionNumberProvider.label
            )
            mParticleSessionInfo.sessionId?.also {
                put(AnalyticsField.MPSessionId, it)
            }
            // This calls the profile use case a second time, after getCustomerType, so each
            // collection invokes it twice.
            getAnalyticsId()?.also {
                put(AnalyticsField.TrackingId, it)
            }
            getAdvertisingIdUseCase()?.also {
                put(AnalyticsField.AdvertisingId, it)
            }
            put(AnalyticsField.PartitionId, "xp-partition:no-partition")

            // An empty entitlements string is left out instead of being stored as an empty value.
            val entitlementIds = getAnalyticsUserEntitlementsUseCase()
            if (entitlementIds.isNotEmpty()) put(AnalyticsField.UserEntitlement, entitlementIds)

            // A null persona leaves out all six persona-derived keys together.
            analyticsPersonaProvider.getPersona()?.also {
                put(AnalyticsField.PersonaId, it.obfuscatedPersonaId)
                put(AnalyticsField.CoppaFlag, it.isKidOrTeen.toString())
                // Kid and teen personas are opted out of DMP
                put(AnalyticsField.OptDmp, if (it.isKidOrTeen) "N" else "Y")
                // With autoplay on and a null subtitle language this gives
                // "autoplay:true|subtitle:false|linked:false"; the linked part is always false.
                put(
                    AnalyticsField.ProfileSetting,
                    "autoplay:${it.autoPlayOn}" +
                        "|subtitle:${normaliseSubtitleLanguage(it.subtitleLanguage)}" +
                        "|linked:false"
                )
                // Segments ["A","B"] give "a|b"; an empty list still stores an empty string.
                put(
                    AnalyticsField.PersonaSegment,
                    it.segments.joinToString("|").lowercase(Locale.ROOT)
                )
            }
        }
        return contextValues
    }
}
