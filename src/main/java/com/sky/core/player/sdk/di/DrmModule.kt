/*
 * Registers a Kodein module that wires DRM access and player engine parts into one container. A
 * tagged UUID feeds a MediaDrm factory, and the no-argument MediaDrm singleton is built by
 * resolving that UUID and then calling the factory. Argument-taking factories choose live or VOD
 * implementations of the engine item and seek controller from the playback type. Several created
 * objects receive the container itself, so they can resolve further bindings later. Singletons are
 * built once per container on first request, while provider and factory bindings build a new
 * object on every request.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.media.MediaDrm
import android.media.UnsupportedSchemeException

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.addon.common.ads.AdData
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.DeviceHealthCollectorArgs
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.debug.VideoDebugEventBridge
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import drm.MediaDrmProvider
import com.sky.core.player.sdk.playerEngine.playerBase.NoOpPlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.NoOpPlayerEngineItemArgs
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerComponentFactoryCreator
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemImpl
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManager
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManagerImpl
import com.sky.core.player.sdk.playerEngine.playerBase.live.LivePlayerEngineItemImpl
import com.sky.core.player.sdk.playerEngine.playerBase.patch.DashManifestPatcherImplArgs
import com.sky.core.player.sdk.playerEngine.playerBase.scte35.ScteSignalManager
import com.sky.core.player.sdk.playerEngine.playerBase.seek.LiveSeekControllerImpl
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekController
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekControllerArgs
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekControllerImpl
import com.sky.core.player.sdk.playerEngine.playerBase.seek.VodSeekControllerImpl
import com.sky.core.player.sdk.playerEngine.playerBase.vod.VodPlayerEngineItemImpl
import com.sky.core.player.sdk.playerEngine.view.FullScreenHandler
import com.sky.core.player.sdk.playerEngine.view.FullScreenHandlerArgs
import com.sky.core.player.sdk.util.NetworkMonitor

import exception.PlayerException
import app.playback.error.ErrorType
import network.DefaultNetworkMonitor
import dash.patch.MergingDashManifestPatcher

import java.util.UUID

import org.kodein.di.DI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import org.kodein.di.factory
import org.kodein.di.provider

/**
 * Module responsible for providing DRM-related dependencies, including MediaDrm and UUID,
 * together with player engine components.
 */

object DrmModule {

    /**
     * Tag that tells this UUID binding apart from any other UUID bound in the same container;
     * provideMediaDrm looks it up by this tag.
     */
    const val MEDIA_DRM_UUID: String = "mediadrm-uuid"
    /**
     * Fixed scheme UUID served under the MEDIA_DRM_UUID tag and used by the default MediaDrm
     * singleton.
     */
    val WIDEVINE_UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
    /**
     * MediaDrm is bound twice, once with no argument and once with a UUID argument; Kodein keys
     * bindings by argument type as well as bound type, so both can coexist.
     */
    fun module(): DI.Module = DI.Module(name = "DrmModule-media3Player", init = {
        bind<DrmProvider>() with singleton { provideMediaDrmProvider() }

        bind<UUID>(tag = MEDIA_DRM_UUID) with singleton { provideWidevineUuid() }

        bind<MediaDrm>() with singleton { provideMediaDrm() }

        bind<MediaDrm>() with factory { uuid: UUID -> createMediaDrm(uuid) }

        bind<PlayerEngineItemInternal>() with factory { args: PlayerEngineItemArgs ->
            createPlayerEngineItem(args)
        }

        bind<NoOpPlayerEngineItem>() with factory { args: NoOpPlayerEngineItemArgs ->
            createNoOpPlayerEngineItem(args)
        }

        bind<SeekController>() with factory { args: SeekControllerArgs ->
            createSeekController(args)
        }

        bind<SSAIAdBreakManager>() with singleton { provideSsaiAdBreakManager() }

        bind<MutableList<AdData>>() with provider { provideMutableList() }

        bind<PlayerComponentFactoryCreator>() with provider { providePlayerComponentFactoryCreator() }

        bind<HelioVideoEngineBuilder>() with provider { provideHelioVideoEngineBuilder() }

        bind<VideoDebugEventProvider>() with factory { videoEngineBuilder: HelioVideoEngineBuilder ->
            createVideoDebugEventProvider(videoEngineBuilder)
        }

        bind<ScteSignalManager>() with provider { provideScteSignalManager() }

        bind<NetworkMonitor>() with factory { context: Context -> provideNetworkMonitor(context) }

        bind<DeviceHealthCollector>() with factory { args: DeviceHealthCollectorArgs -> createDeviceHealthCollector(args) }

        bind<FullScreenHandler>() with factory { args: FullScreenHandlerArgs -> createFullScreenHandler(args) }

        bind<DashManifestPatcher>() with factory { args: DashManifestPatcherImplArgs -> createDashManifestPatcher(args) }

    })

    /**
     * Singleton binding, so every consumer in one container shares the same ad break manager
     * state.
     */
    private fun NoArgBindingDI<Any>.provideSsaiAdBreakManager() = SSAIAdBreakManagerImpl()

    /**
     * Passes the container along, so the collector can resolve its other dependencies itself.
     */
    private fun BindingDI<Any>.createDeviceHealthCollector(args: DeviceHealthCollectorArgs): DeviceHealthCollector =
        DeviceHealthCollector(args.videoDebugEventProvider, this.di)

    /**
     * Backs the UUID-argument MediaDrm factory, so each call opens a new MediaDrm session for the
     * given scheme.
     */
    private fun BindingDI<Any>.createMediaDrm(uuid: UUID): MediaDrm = try {

        MediaDrm(uuid)
    } catch (e: UnsupportedSchemeException) {
        // An unsupported scheme becomes a PlayerException with a DRM error type and a fixed code,
        // and the original exception is kept as the cause.
        throw PlayerException(errorCode = "DrmNotSupported", errorType = ErrorType.DRM_ERROR, cause = e)
    }

    private fun NoArgBindingDI<Any>.provideScteSignalManager() = ScteSignalManager()

    /**
     * Maps the argument fields one to one onto the handler's constructor.
     */
    private fun BindingDI<Any>.createFullScreenHandler(args: FullScreenHandlerArgs) =
        FullScreenHandler(args.view, args.parentActivity, args.onFullScreenChanged)

    /**
     * A network monitor supplied by the configuration takes precedence over the default one.
     */
    private fun BindingDI<Any>.provideNetworkMonitor(context: Context): NetworkMonitor {
        // Resolves Configuration from the container on each call, so a Configuration binding must
        // exist before this factory is used.
        val configProvider = instance<Configuration>().networkMonitorProvider
        // If the provider is null or returns null, the default monitor is built from the
        // application context rather than the passed context.
        return configProvider?.invoke(context)
            ?: DefaultNetworkMonitor(context.applicationContext)
    }

    /**
     * Bound as DashManifestPatcher but builds the merging implementation, forwarding only the trim
     * flag and URI resolver.
     */
    private fun BindingDI<Any>.createDashManifestPatcher(args: DashManifestPatcherImplArgs): MergingDashManifestPatcher =
        MergingDashManifestPatcher(
            trimToTimeShiftBufferDepth = args.trimToTimeShiftBufferDepth,
            uriResolver = args.uriResolver
        )

    private fun NoArgBindingDI<Any>.providePlayerComponentFactoryCreator() =
        PlayerComponentFactoryCreator()

    private fun NoArgBindingDI<Any>.provideHelioVideoEngineBuilder() = HelioVideoEngineBuilder()

    /**
     * Provider scope means each request gets a new, empty ad list, so callers never share one
     * list.
     */
    private fun NoArgBindingDI<Any>.provideMutableList() = mutableListOf<AdData>()

    private fun NoArgBindingDI<Any>.provideWidevineUuid(): UUID = WIDEVINE_UUID
    /**
     * Singleton, so one MediaDrmProvider holding the container serves the whole container.
     */
    private fun NoArgBindingDI<Any>.provideMediaDrmProvider(): MediaDrmProvider =
        MediaDrmProvider(this.di)

    /**
     * Builds the default MediaDrm in two lookups instead of calling MediaDrm directly, so it gets
     * the same exception mapping as the factory.
     */
    private fun NoArgBindingDI<Any>.provideMediaDrm(): MediaDrm {
        // Step one reads the scheme UUID bound under the tag.
        val uuid = this.directDI.instance<UUID>(MEDIA_DRM_UUID)
        // Step two hands that UUID to the UUID-argument factory; an unsupported scheme throws
        // PlayerException here and the singleton stays unbuilt.
        return this.directDI.instance<UUID, MediaDrm>(arg = uuid)
    }

    /**
     * Both branches pass identical arguments plus the container, so only the chosen class decides
     * live or VOD behaviour.
     */
    private fun BindingDI<Any>.createPlayerEngineItem(args: PlayerEngineItemArgs): PlayerEngineItemImpl {
        return when {
            // Any playback type that PlaybackType.isLive accepts gets the live item; every other
            // type falls through to VOD.
            PlaybackType.isLive(args.playbackType) -> {
                args.internalPlaybackEventListener
                LivePlayerEngineItemImpl(
                    videoPlayerView = args.videoPlayerView,
                    capabilities = args.capabilities,
                    configuration = args.configuration,
                    playbackType = args.playbackType,
                    internalPlaybackEventListener = args.internalPlaybackEventListener,
                    drmDelegate = args.drmDelegate,
                    kodein = this.di,
                    playerUseStrategy = args.playerUseStrategy,
                    overlayPlayer = args.overlayPlayer,
                )
            }

            else -> {
                args.internalPlaybackEventListener
                VodPlayerEngineItemImpl(
                    videoPlayerView = args.videoPlayerView,
                    capabilities = args.capabilities,
                    configuration = args.configuration,
                    playbackType = args.playbackType,
                    internalPlaybackEventListener = args.internalPlaybackEventListener,
                    drmDelegate = args.drmDelegate,
                    kodein = this.di,
                    playerUseStrategy = args.playerUseStrategy,
                    overlayPlayer = args.overlayPlayer,
                )
            }
        }
    }

    /**
     * Creates a NoOp wrapper for the given real PlayerEngineItem and session options.
     */
    private fun BindingDI<Any>.createNoOpPlayerEngineItem(args: NoOpPlayerEngineItemArgs): NoOpPlayerEngineItem =
        NoOpPlayerEngineItem(
            realPlayerEngineItem = args.realPlayerEngineItem,
            sessionOptions = args.sessionOptions,
        )

    /**
     * Binds the bridge to the builder before returning it, so callers receive an already attached
     * provider.
     */
    private fun BindingDI<Any>.createVideoDebugEventProvider(videoEngineBuilder: HelioVideoEngineBuilder) =
        VideoDebugEventBridge(videoEngineBuilder).also { it.bindEngine() }

    /**
     * Returns the concrete type but is bound as SeekController; it uses the same isLive rule as
     * createPlayerEngineItem, so an engine item and its seek controller agree on live or VOD when
     * built from the same playback type.
     */
    private fun BindingDI<Any>.createSeekController(args: SeekControllerArgs): SeekControllerImpl {
        return when {
            PlaybackType.isLive(args.playbackType) -> LiveSeekControllerImpl(this.di)
            else -> VodSeekControllerImpl(this.di)
        }
    }

}
