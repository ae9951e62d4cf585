package com.sky.core.player.sdk.di

import android.content.Context
import android.net.ConnectivityManager
import app.player3.DeviceContextArgs
import addon.ads.TokenProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.AudioTrackFilter
import com.sky.core.player.sdk.common.AudioTrackPreferenceFilter
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.downloads.internal.DownloadEventManager
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.ovpService.OVPServiceImpl
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationFetcher
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.userExperience.FanCriticRating4
import com.sky.core.player.sdk.userExperience.OvpRequestHandlerArgs
import com.sky.core.player.sdk.userExperience.UserExperienceControllerArgs
import com.sky.core.player.sdk.userExperience.UserExperienceControllerImpl
import com.sky.core.player.sdk.userExperience.UxCallbackHandler
import com.sky.core.player.sdk.userExperience.UxHeartbeatManager
import com.sky.core.player.sdk.userExperience.UxOvpRequestHandler
import com.sky.core.player.sdk.userExperience.UxSessionTimer
import com.sky.core.player.sdk.util.FileAccessProvider
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.uuid.UUIDService
import serialization.Json
import factory.AddonManagerFactory
import java.io.File
import kotlinx.coroutines.q0_2
import kotlinx.coroutines.channels.a0_2
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.type.TypeReference
import result.Pair2
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

/**
 * Responsible for resolving dependencies for the sdk.
 */
data class SdkInjector(
    override val di: DI
) : DIAware {

    @Instrumented
    class UserExperienceTokenOne : TypeReference<UserExperienceControllerArgs>()

    @Instrumented
    class UserExperienceTokenTwo : TypeReference<UserExperienceControllerImpl>()

    @Instrumented
    class UserExperienceTokenThree : TypeReference<OvpRequestHandlerArgs>()

    @Instrumented
    class UserExperienceTokenFour : TypeReference<UxOvpRequestHandler>()

    @Instrumented
    class UserExperienceTokenFive : TypeReference<FanCriticRating4>()

    @Instrumented
    class UserExperienceTokenSix : TypeReference<UxSessionTimer>()

    @Instrumented
    class UserExperienceTokenSeven : TypeReference<UxCallbackHandler>()

    @Instrumented
    class UserExperienceTokenEight : TypeReference<UxHeartbeatManager>()

    @Instrumented
    class SdkCommonTokenOne : TypeReference<AudioTrackPreferenceFilter>()

    /**
     * Subclassing keeps the type argument PlayheadTrigger in the class's generic supertype, where
     * it can be read at run time; a plain class literal would erase it to the raw
     * PlayheadTriggerController.
     */
    @Instrumented
    class PlayheadTriggerControllerTokenOne : TypeReference<PlayheadTriggerController<PlayheadTrigger>>()

    @Instrumented
    class DownloadInternalTokenOne : TypeReference<DownloadEventManager>()

    @Instrumented
    class ConfigurationTokenOne : TypeReference<Configuration>()

    @Instrumented
    class ChannelTokenOne : TypeReference<a0_2>()

    /**
     * ContextTokenOne through ContextTokenFive all carry Context as their argument, so they denote
     * one type and match the same bindings even though they are distinct classes.
     */
    @Instrumented
    class ContextTokenOne : TypeReference<Context>()

    @Instrumented
    class ContextTokenTwo : TypeReference<Context>()

    @Instrumented
    class ContextTokenThree : TypeReference<Context>()

    @Instrumented
    class ContextTokenFour : TypeReference<Context>()

    @Instrumented
    class ContextTokenFive : TypeReference<Context>()

    @Instrumented
    class DeviceContextTokenOne : TypeReference<DeviceContext>()

    /**
     * StringTokenOne through StringTokenFive all capture plain String; as a type alone they cannot
     * tell one String binding from another.
     */
    @Instrumented
    class StringTokenOne : TypeReference<String>()

    @Instrumented
    class OkTokenOne : TypeReference<DeviceContextArgs>()

    /**
     * CoroutineScopeTokenOne through CoroutineScopeTokenFive all capture q0_2 and denote the same
     * type.
     */
    @Instrumented
    class CoroutineScopeTokenOne : TypeReference<q0_2>()

    /**
     * ResultSinkTokenOne through ResultSinkTokenFour all capture Json and denote the same type.
     */
    @Instrumented
    class ResultSinkTokenOne : TypeReference<Json>()

    @Instrumented
    class CoroutineScopeTokenTwo : TypeReference<q0_2>()

    /**
     * ConfigurationTokenOne through ConfigurationTokenSix all capture Configuration and denote the
     * same type.
     */
    @Instrumented
    class ConfigurationTokenTwo : TypeReference<Configuration>()

    @Instrumented
    class ThreadScopeTokenOne : TypeReference<ThreadScope>()

    @Instrumented
    class ClockTokenOne : TypeReference<Clock>()

    @Instrumented
    class DownloadManagerTokenOne : TypeReference<DownloadManager>()

    @Instrumented
    class FileAccessProviderTokenOne : TypeReference<FileAccessProvider>()

    @Instrumented
    class CvCueTriggerControllerTokenOne : TypeReference<CvCueTriggerController>()

    @Instrumented
    class StringTokenTwo : TypeReference<String>()

    @Instrumented
    class BooleanTokenOne : TypeReference<Boolean>()

    @Instrumented
    class ResultSinkTokenTwo : TypeReference<Json>()

    @Instrumented
    class StringTokenThree : TypeReference<String>()

    @Instrumented
    class ResultSinkTokenThree : TypeReference<Json>()

    @Instrumented
    class BooleanTokenTwo : TypeReference<Boolean>()

    @Instrumented
    class ResultSinkTokenFour : TypeReference<Json>()

    @Instrumented
    class StringTokenFour : TypeReference<String>()

    @Instrumented
    class StringTokenFive : TypeReference<String>()

    @Instrumented
    class RemoteConfigTokenOne : TypeReference<RemoteConfigurationFetcher>()

    @Instrumented
    class RemoteConfigTokenTwo : TypeReference<RemoteConfigurationFetcher>()

    @Instrumented
    class UuidServiceTokenOne : TypeReference<UUIDService>()

    @Instrumented
    class ConfigurationTokenThree : TypeReference<Configuration>()

    @Instrumented
    class ConfigurationTokenFour : TypeReference<Configuration>()

    @Instrumented
    class FileAccessProviderTokenTwo : TypeReference<FileAccessProvider>()

    @Instrumented
    class ConfigurationTokenFive : TypeReference<Configuration>()

    @Instrumented
    class ConfigurationTokenSix : TypeReference<Configuration>()

    /**
     * The two type arguments are stored in the generic supertype, so this token denotes Pair2 of
     * RemoteConfiguration and RemoteConfigurationException exactly, not any Pair2.
     */
    @Instrumented
    class RemoteConfigResultTokenOne : TypeReference<Pair2<RemoteConfiguration, RemoteConfigurationException>>()

    /**
     * Denotes the same generic type as RemoteConfigResultTokenOne, so both match the same
     * bindings.
     */
    @Instrumented
    class RemoteConfigResultTokenTwo : TypeReference<Pair2<RemoteConfiguration, RemoteConfigurationException>>()

    @Instrumented
    class CoroutineScopeTokenThree : TypeReference<q0_2>()

    @Instrumented
    class CoroutineScopeTokenFour : TypeReference<q0_2>()

    @Instrumented
    class CoroutineScopeTokenFive : TypeReference<q0_2>()

    /**
     * The three OkHttpClient tokens denote the same type and match the same bindings.
     */
    @Instrumented
    class OkHttpClientTokenOne : TypeReference<OkHttpClient>()

    @Instrumented
    class OkHttpClientTokenTwo : TypeReference<OkHttpClient>()

    @Instrumented
    class ConnectivityManagerTokenOne : TypeReference<ConnectivityManager>()

    @Instrumented
    class NetworkStatsTokenOne : TypeReference<NetworkStats>()

    /**
     * Captures the nested Builder type, which is a separate type from OkHttpClient itself.
     */
    @Instrumented
    class OkHttpBuilderTokenOne : TypeReference<OkHttpClient.Builder>()

    @Instrumented
    class OkHttpClientTokenThree : TypeReference<OkHttpClient>()

    @Instrumented
    class OkHttpBuilderTokenTwo : TypeReference<OkHttpClient.Builder>()

    @Instrumented
    class OkHttpBuilderTokenThree : TypeReference<OkHttpClient.Builder>()

    /**
     * Captures the OVPService interface; OvpServiceTokenThree captures OVPServiceImpl, which is a
     * different type, so the two do not match the same bindings.
     */
    @Instrumented
    class OvpServiceTokenOne : TypeReference<OVPService>()

    @Instrumented
    class OvpServiceTokenTwo : TypeReference<OVPService>()

    @Instrumented
    class OvpServiceTokenThree : TypeReference<OVPServiceImpl>()

    /**
     * The nested type arguments are kept in this class's generic supertype, so the factory's full
     * eleven-argument signature survives erasure and a binding for it matches only on that exact
     * argument list; changing any one argument makes it a different type.
     */
    @Instrumented
    class AddonManagerFactoryTokenOne : TypeReference<AddonManagerFactory<DeviceContext, AddonFactoryConfiguration, Map<AnalyticsProvider, String>, Map<AdProvider, String>, String, AddonManagerDelegate, PlayerMetadata, List<Addon>, TokenProvider, Boolean, AddonManager>>()

    @Instrumented
    class AudioTrackFilterTokenOne : TypeReference<AudioTrackFilter>()

    @Instrumented
    class DIAwareTokenOne : TypeReference<DIAware>()

    @Instrumented
    class FileTokenOne : TypeReference<File>()

    /**
     * Captures this injector's own type.
     */
    @Instrumented
    class SdkInjectorTokenOne : TypeReference<SdkInjector>()
}
