/*
 * Builds a Kodein DI module that wires DRM, player engine items, seek controllers, ad-break
 * handling, debug events, network monitoring, full-screen handling and DASH manifest patching.
 * getDrmModule returns the module, and its init block runs bindDependencies, where each binding
 * hands its work to one of the private create functions. The binding scope sets sharing: singleton
 * bindings give one instance per container, provider bindings build a new one per request, and
 * factory bindings build a new one per argument supplied. MediaDrm is resolved in two steps: the
 * singleton looks up the tagged UUID, then calls the UUID factory, which turns an unsupported
 * scheme into DrmError.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.sky.core.player.sdk.common.ovp.PlaybackType.Companion.isLive
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.debug.DeviceHealthCollectorArgs
import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.VideoDebugEventBridge
import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.playerEngine.playerBase.DelegatingPlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.NoOpPlayerEngineItemArgs
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerComponentFactoryCreator
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemBase
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemImpl
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManager
import com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager.SSAIAdBreakManagerImpl
import com.sky.core.player.sdk.playerEngine.playerBase.live.LivePlayerEngineItemImpl
import com.sky.core.player.sdk.playerEngine.playerBase.scte35.ScteSignalManager
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekController
import com.sky.core.player.sdk.playerEngine.playerBase.vod.VodPlayerEngineItemImpl
import com.sky.core.player.sdk.playerEngine.view.FullScreenHandler
import com.sky.core.player.sdk.util.ConnectivityNetworkMonitor
import com.sky.core.player.sdk.util.NetworkMonitor
import player.dash.DashManifestPatcherImplArgs
import drm.MediaDrmProvider
import app.player.errors.DrmError
import app.fullscreen2.FullScreenHandlerArgs
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import dash.patch.MergingDashManifestPatcher
import app.player3.PlayerEngineItemArgs
import com.sky.core.player.sdk.playerEngine.playerBase.seek.LiveSeekControllerImpl
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekControllerArgs
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekControllerImpl
import com.sky.core.player.sdk.playerEngine.playerBase.seek.VodSeekControllerImpl
import java.util.UUID

/**
 * Holds no state besides drmUuid, so every container built from this module resolves through the
 * same functions.
 */
object DeviceIdSource {

    // Widevine DRM scheme UUID
    val drmUuid = UUID(-1301668207276963122L, -6645017420763422227L)

    /**
     * A networkMonitorProvider in the configuration takes precedence and receives the context as
     * passed. When the provider is null, the fallback monitor is built on the application context
     * rather than the given one.
     */
    private fun createNetworkMonitor(di: BindingDI<Any>, context: Context): NetworkMonitor {
        val configuration: Configuration = di.instance()
        val provider = configuration.networkMonitorProvider
        return (provider?.invoke(context) ?: ConnectivityNetworkMonitor(context.applicationContext))
    }

    private fun createDeviceHealthCollector(
        di: BindingDI<Any>,
        args: DeviceHealthCollectorArgs
    ): DeviceHealthCollector {
        // Passes the container's DI so the collector can resolve its own dependencies from the
        // same graph.
        return DeviceHealthCollector(args.videoDebugEventProvider, di.di)
    }

    private fun createFullScreenHandler(
        di: BindingDI<Any>,
        args: FullScreenHandlerArgs
    ): FullScreenHandler {
        // Only the args fields are used; each factory call yields a new handler bound to that view
        // and activity.
        return FullScreenHandler(args.view, args.parentActivity, args.onFullScreenChanged)
    }

    private fun createDashManifestPatcher(
        di: BindingDI<Any>,
        args: DashManifestPatcherImplArgs
    ): MergingDashManifestPatcher {
        // Exposed as DashManifestPatcher, so callers get merging behaviour without naming this
        // type.
        return MergingDashManifestPatcher(args.trimToTimeShiftBufferDepth, args.uriResolver)
    }

    // Resolves the tagged scheme UUID, then builds the MediaDrm through the UUID factory binding.
    private fun createMediaDrm(di: NoArgBindingDI<Any>): MediaDrm {
        val uuid: UUID = di.instance(tag = "mediadrm-uuid")
        // Passing a UUID argument selects the factory binding, not this no-arg singleton;
        // resolving without the argument would select this binding again.
        return di.instance(arg = uuid)
    }

    private fun createMediaDrmInstance(di: BindingDI<Any>, uuid: UUID): MediaDrm {
        // Each call constructs a new MediaDrm, which is why the cached instance comes from the
        // singleton binding.
        return try {
            MediaDrm(uuid)
        } catch (e: UnsupportedSchemeException) {
            // Only UnsupportedSchemeException is mapped; any other exception from the constructor
            // propagates unchanged.
            throw DrmError("DrmNotSupported")
        }
    }

    private fun createPlayerEngineItem(
        di: BindingDI<Any>,
        args: PlayerEngineItemArgs
    ): PlayerEngineItemBase {
        // Live and VOD items take identical constructor arguments, so only the class differs. A
        // live playback type gets the live item, and every other type falls through to the VOD
        // one.
        if (args.playbackType.isLive) {
            return LivePlayerEngineItemImpl(
                args.videoPlayerView,
                args.capabilities,
                args.configuration,
                args.playbackType,
                args.internalPlaybackEventListener,
                args.drmDelegate,
                di.di,
                args.playerUseStrategy,
                args.overlayPlayer,
            )
        }
        return VodPlayerEngineItemImpl(
            args.videoPlayerView,
            args.capabilities,
            args.configuration,
            args.playbackType,
            args.internalPlaybackEventListener,
            args.drmDelegate,
            di.di,
            args.playerUseStrategy,
            args.overlayPlayer,
        )
    }

    private fun createPlaybackComponent(
        di: BindingDI<Any>,
        args: NoOpPlayerEngineItemArgs
    ): DelegatingPlayerEngineItem {
        // Wraps the real item together with the session options; the wrapped item is not built
        // here.
        return DelegatingPlayerEngineItem(args.realPlayerEngineItem, args.sessionOptions)
    }

    /**
     * Returns the concrete type, which the binding exposes as SeekController.
     */
    private fun createSeekController(
        di: BindingDI<Any>,
        args: SeekControllerArgs
    ): SeekControllerImpl {
        // The live/VOD split matches the item factory, so an item and its seek controller agree.
        return if (args.playbackType.isLive) LiveSeekControllerImpl(
            di.di
        ) else VodSeekControllerImpl(di.di)
    }

    /**
     * Bound as a singleton, so every consumer in one container shares this manager and its state.
     */
    private fun createAdBreakManager(di: NoArgBindingDI<Any>): SSAIAdBreakManagerImpl {
        return SSAIAdBreakManagerImpl()
    }

    /**
     * Bound with provider, so each request gets its own empty list and handlers added for one item
     * don't appear in another's.
     */
    private fun createEmptyAdItemList(di: NoArgBindingDI<Any>): MutableList<PlayerEngineItemImpl.AdHocHandler<*>> =
        mutableListOf()

    private fun createPlayerComponentFactoryCreator(di: NoArgBindingDI<Any>): PlayerComponentFactoryCreator =
        PlayerComponentFactoryCreator()

    private fun createHelioVideoEngineBuilder(di: NoArgBindingDI<Any>): HelioVideoEngineBuilder =
        HelioVideoEngineBuilder()

    /**
     * One bridge per builder argument; it observes only engines made by the builder it was given.
     */
    private fun createVideoDebugEventProvider(
        di: BindingDI<Any>,
        videoEngineBuilder: HelioVideoEngineBuilder
    ): VideoDebugEventBridge =
        // Subscribing here, before the builder builds an engine, is what makes events arrive.
        VideoDebugEventBridge(videoEngineBuilder).also { it.bindEngine() }

    private fun createScteSignalManager(di: NoArgBindingDI<Any>): ScteSignalManager =
        ScteSignalManager()

    private fun DI.Builder.bindDependencies() {
        // Singleton, so all DRM consumers share one provider, which resolves what it needs from
        // the container.
        bind<DrmProvider>() with singleton {
            MediaDrmProvider(di)
        }

        bind<UUID>(tag = "mediadrm-uuid") with singleton {
            drmUuid
        }

        // Two MediaDrm bindings coexist because Kodein keys them by argument type: this no-arg one
        // is built once and cached.
        bind<MediaDrm>() with singleton {
            createMediaDrm(this)
        }
        // The UUID factory builds a new MediaDrm on every call, so only the singleton above gives
        // a shared instance.
        bind<MediaDrm>() with factory {
            uuid: UUID ->
            createMediaDrmInstance(this, uuid)
        }

        // A factory, so every set of args yields a fresh item with no state shared between
        // playbacks.
        bind<PlayerEngineItemInternal>() with factory { args: PlayerEngineItemArgs ->
            createPlayerEngineItem(this, args)
        }

        bind<DelegatingPlayerEngineItem>() with factory { args: NoOpPlayerEngineItemArgs ->
            createPlaybackComponent(this, args)
        }

        // Uses the same isLive test as the item binding, keyed on the playback type in the args.
        bind<SeekController>() with factory { args: SeekControllerArgs ->
            createSeekController(this, args)
        }

        bind<SSAIAdBreakManager>() with singleton {
            createAdBreakManager(this)
        }

        // Provider scope here is what keeps the lists separate; a singleton would share one
        // mutable list.
        bind<MutableList<PlayerEngineItemImpl.AdHocHandler<*>>>() with provider {
            createEmptyAdItemList(this)
        }

        bind<PlayerComponentFactoryCreator>() with provider {
            createPlayerComponentFactoryCreator(this)
        }

        // Provider scope gives a new builder per request, so a debug bridge is tied to the one
        // instance passed to its factory.
        bind<HelioVideoEngineBuilder>() with provider{createHelioVideoEngineBuilder(this)}

        bind<VideoDebugEventProvider>() with factory { builder: HelioVideoEngineBuilder ->
            createVideoDebugEventProvider(this, builder)
        }

        bind<ScteSignalManager>() with provider{createScteSignalManager(this)}

        // Keyed on the Context argument; each call creates a new monitor.
        bind<NetworkMonitor>() with factory { context: Context ->
            createNetworkMonitor(this, context)
        }

        bind<com.sky.core.player.sdk.debug.DeviceHealthCollector>() with factory {
            args: DeviceHealthCollectorArgs ->
            createDeviceHealthCollector(this, args)
        }

        bind<com.sky.core.player.sdk.playerEngine.view.FullScreenHandler>() with factory {
            args: FullScreenHandlerArgs ->
            createFullScreenHandler(this, args)
        }

        // Each set of patcher args gets its own patcher instance.
        bind<DashManifestPatcher>() with factory { args: DashManifestPatcherImplArgs ->
            createDashManifestPatcher(this, args)
        }
    }

    /**
     * With allowSilentOverride false, a binding here that clashes with an existing one of the same
     * type, tag and argument fails when the container is built, unless it is marked as overriding.
     */
    fun getDrmModule(): DI.Module = DI.Module("DrmModule-media3Player", allowSilentOverride = false, init = {
        bindDependencies()
    })
}
