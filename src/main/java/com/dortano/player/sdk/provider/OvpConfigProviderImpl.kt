/*
 * Assembles a fresh OvpConfig on each call from app config, current localisation, device screen
 * size, feature flags and injected handlers. Territory and language come from the localisation use
 * case and are both null when it returns null. The app base URL serves as both the traffic
 * balancement URL and the base server URL. The HTTP client is built for the Ovp feature.
 */
package com.dortano.player.sdk.provider

import android.content.Context
import app.appinfo.DeviceInfo
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase
import com.sky.core.player.sdk.platform.ovp.OvpConfig
import com.sky.core.player.sdk.platform.ovp.SignatureVerifier
import com.sky.core.player.sdk.vpi.TokenCallback
import config.AppConfig
import app.feature.Feature
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.network2.HttpClientProvider
import provider.Provider
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toKotlinDuration

public class OvpConfigProviderImpl(
    private val configs: Provider,
    private val context: Context,
    private val httpClientFactory: HttpClientProvider,
    private val vpiAuthenticationHandler: TokenCallback,
    private val ovpSignatureHandler: SignatureVerifier,
    private val deviceInfo: DeviceInfo,
    private val featureFlags: FeatureFlags,
    private val getLocalisationUseCase: LocalisationChangeEventUseCase,
) : OvpConfigProvider {

    @Suppress("CyclomaticComplexMethod")
    override suspend fun invoke(): OvpConfig {
        val appConfig: AppConfig = configs.get()

        // Localisation is read on every invoke, so each config carries the territory and language
        // current at that moment.
        val localisation = getLocalisationUseCase.execute()

        val extTerritory = localisation?.activeTerritory
        val acceptLanguage = localisation?.language
        // The device type is derived from screen size alone.
        val deviceType = deviceInfo.screenSize.playerDeviceType

        // takeIf turns false into null, so the value is either true or null and never false. For
        // example, with the flag off, is4kEnabled is null.
        val enable4k = featureFlags.isEnabled(feature = FeatureFlag.Support4K)
            .takeIf { it }

        val isDrmAuthEnabled = featureFlags.isEnabled(feature = FeatureFlag.DrmAuthEnabled)

        return OvpConfig(
            context = context,
            trafficBalancementUrl = appConfig.baseUrl,
            deviceType = deviceType,
            signatureHandler = ovpSignatureHandler,
            authenticationHandler = vpiAuthenticationHandler,
            language = acceptLanguage,
            activeTerritory = extTerritory,
            is4kEnabled = enable4k,
            baseServerUrl = appConfig.baseUrl,
            okHttpClient = httpClientFactory.buildClient(identifier = Feature.Ovp),

            isDrmAuthEnabled = isDrmAuthEnabled,
            // A configured timeout that is zero or negative falls back to 10 seconds
            timeoutToGetToken = appConfig.getTokenConfig().getTimeout().toKotlinDuration().takeIf { it.isPositive() } ?: 10.seconds,
        )
    }
}
