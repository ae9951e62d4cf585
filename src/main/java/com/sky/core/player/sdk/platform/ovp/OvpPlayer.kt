/*
 * Builds the player's video platform integration. createPlayer and createPlayerWithOverrides wrap
 * the configured token callback with a timeout. They then assemble a session client from filtered
 * client configs, optional parameters derived from the overrides, a network client and a request
 * factory. One ErrorForwarder serves as both the network client's listener and OvpLibrary's
 * listener holder, linking the two. The finished OvpLibrary and the wrapped authentication handler
 * go into an OvpVpiProvider.
 */
package com.sky.core.player.sdk.platform.ovp

import android.os.Build
import app.player3.ClientInformation
import com.sky.core.player.sdk.platform.ovp.internal.ClientSelectionHolder
import com.sky.core.player.sdk.platform.ovp.internal.defaultClientConfigs
import com.sky.core.player.sdk.platform.ovp.internal.ErrorForwarder
import com.sky.core.player.sdk.platform.ovp.internal.ItemFilter
import com.sky.core.player.sdk.platform.ovp.internal.OvpAuthHandlerWrapper
import com.sky.core.player.sdk.platform.ovp.internal.client.DrmAuthHeartbeatTestParams
import com.sky.core.player.sdk.platform.ovp.internal.client.HeartbeatTestParams
import com.sky.core.player.sdk.platform.ovp.internal.client.NonDrmAuthHeartbeatTestParams
import com.sky.core.player.sdk.platform.ovp.internal.client.OptionalParams
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpApiClient
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpLibrary
import com.sky.core.player.sdk.platform.ovp.internal.utils.OvpRequestFactory
import com.sky.core.player.sdk.platform.ovp.internal.utils.PlaybackCapabilityMapper
import com.sky.core.player.sdk.vpi.SessionVideoPlatformIntegrationProvider
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ovp.client.OvpServiceClient
import okhttp3.OkHttpClient
import ovp.playback.AssetAudio

/**
 * Falls back to a new OkHttpClient when the config supplies none, so the network module always
 * gets a client.
 */
private fun createOvpClient(
    clientInformation: ClientInformation,
    ovpConfig: OvpConfig,
    optionalParams: OptionalParams,
    vpiListener: VideoPlatformIntegrationProvider.Listener,
    overrides: OvpConfigOverrides,
) : OvpServiceClient =
    OvpServiceClient(clientInformation = clientInformation,
        ovpConfig = ovpConfig,
        optionalParams = optionalParams,
        okHttpClient = ovpConfig.okHttpClient ?: OkHttpClient(),
        listener = vpiListener,
        overrides = overrides)

private fun createSessionClient(
    clientInformation: ClientInformation,
    ovpConfig: OvpConfig,
    overrides: OvpConfigOverrides,
) : OvpApiClient {
    // The audio transport override selects the filter that narrows defaultClientConfigs; with no
    // override, DefaultFilter is used.
    val clientSelectionHolder = ClientSelectionHolder()
    val audio = overrides.transport.toPlatformType()
    clientSelectionHolder.setSelection(audio)
    val filteredClientConfigs = clientSelectionHolder.filterClientConfigs(defaultClientConfigs)

    val optionalParams = OptionalParams(
        ovpDevicePlaybackCapabilities = filteredClientConfigs,
        networkCooldownPeriodMs = overrides.networkCooldownPeriodMs,
        readTimeoutMillis = overrides.ovpReadTimeoutMs,
        heartbeatTestParams = overrides.toClientParams(),
        isSignatureRequired = overrides.validateSignature,
    )

    val errorForwarder = ErrorForwarder()

    val networkModule = createOvpClient(
        clientInformation = clientInformation,
        ovpConfig = ovpConfig,
        optionalParams = optionalParams,
        vpiListener = errorForwarder,
        overrides = overrides,
    )

    // Built from the already filtered capabilities in optionalParams, so the mapper and the
    // network client see the same list.
    val mapper = PlaybackCapabilityMapper(
        ovpDevicePlaybackCapabilities = optionalParams.ovpDevicePlaybackCapabilities,
        isHdEnabledForLiveContent = optionalParams.isSignatureRequired,
        deviceModel = Build.MODEL,
        proposition = clientInformation.proposition,
    )

    val requestFactory = OvpRequestFactory(
        ovpContextUtils = mapper,
    )

    return OvpLibrary(
        ovpNetworkModule = networkModule,
        optionalParams = optionalParams,
        listenerHolder = errorForwarder,
        ovpPayloadProvider = requestFactory,
        proposition = clientInformation.proposition,
    )
}

/**
 * DRM heartbeat params are built when frequency, first delay or ticket expiration is set, and
 * non-DRM params when frequency or allowed misses is set, so heartbeatFrequencyMs feeds both.
 * Setting only heartbeatAllowMissed gives null DRM params and non-DRM params with a null
 * frequency.
 */
private fun OvpConfigOverrides.toClientParams(): HeartbeatTestParams? {
    val drmParams = if (
        heartbeatFrequencyMs != null || firstHeartbeatDelay != null || inactiveStreamingTicketExpiration != null
    ) {
        DrmAuthHeartbeatTestParams(
            frequencyMs = heartbeatFrequencyMs,
            firstHeartbeatDelay = firstHeartbeatDelay,
            inactiveStreamingTicketExpiration = inactiveStreamingTicketExpiration,
        )
    } else {
        null
    }

    val nonDrmParams = if (heartbeatFrequencyMs != null || heartbeatAllowMissed != null) {
        NonDrmAuthHeartbeatTestParams(
            frequencyMs = heartbeatFrequencyMs,
            allowMissed = heartbeatAllowMissed,
        )
    } else {
        null
    }

    // Both are null only when all four overrides are null; OptionalParams then gets no heartbeat
    // test params.
    if (listOf(drmParams, nonDrmParams).all { it == null }) {
        return null
    }

    return HeartbeatTestParams(
        drmAuthHeartbeatTestParams = drmParams,
        nonDrmAuthHeartbeatTestParams = nonDrmParams,
    )
}

fun createPlayer(
    clientInformation: ClientInformation,
    ovpConfig: OvpConfig,
): VideoPlatformIntegrationProvider {
    // Uses a default OvpConfigOverrides and narrows the result type to
    // VideoPlatformIntegrationProvider.
    return createPlayerWithOverrides(
        clientInformation = clientInformation,
        ovpConfig = ovpConfig,
        overrides = OvpConfigOverrides()
    )
}

fun createPlayerWithOverrides(
    clientInformation: ClientInformation,
    ovpConfig: OvpConfig,
    overrides: OvpConfigOverrides,
) : SessionVideoPlatformIntegrationProvider {
    // copy keeps every other field and swaps in an OvpAuthHandlerWrapper around the caller's
    // handler, given timeoutToGetToken and a new Dispatchers.IO scope; each player gets its own
    // scope.
    val wrappedConfig = ovpConfig.copy(
        authenticationHandler = OvpAuthHandlerWrapper(
            authHandler = ovpConfig.authenticationHandler,
            timeout = ovpConfig.timeoutToGetToken,
            asyncScope = CoroutineScope(context = Dispatchers.IO))
        )
    // The wrapped config, not the original, reaches both the session client and the provider, so
    // both share the same wrapper instance.
    return OvpVpiProvider(
        ovpApi = createSessionClient(
            clientInformation = clientInformation,
            ovpConfig = wrappedConfig,
            overrides = overrides,
        ),
        is4kEnabled = wrappedConfig.is4kEnabled,
        authenticationHandler = wrappedConfig.authenticationHandler,
        isDrmAuthEnabled = wrappedConfig.isDrmAuthEnabled,
    )
}

/**
 * Null means no forced selection; otherwise valueOf(name) yields the same AssetAudio constant,
 * which is wrapped in a ForcedFilter.
 */
private fun AssetAudio?.toPlatformType(): ItemFilter {
    return when (this) {
        null -> ItemFilter.DefaultFilter
        else -> ItemFilter.ForcedFilter(AssetAudio.valueOf(name))
    }
}
