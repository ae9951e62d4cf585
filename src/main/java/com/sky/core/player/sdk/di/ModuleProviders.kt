/*
 * Builds the Kodein module for the media3 player flavor. createDiModule wraps
 * bindModuleDependencies, which imports the DRM, download, prefetch and thumbnail modules and then
 * binds capability checks, subtitle and TTML helpers, stall checking, media creation and track
 * selection. Singletons are built once per container, providers build a new object per lookup, and
 * factories also take an argument at lookup. Many bindings need tagged instances that are not
 * bound here, such as "APPLICATION_CONTEXT" and "MAIN_THREAD_COROUTINE_SCOPE", so the container
 * that imports this module must supply them.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.media.AudioManager
import android.media.MediaCodecList
import com.comcast.helio.util.ObservableCap
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.ttml.SleEndTTMLEventExtractor
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.playerEngine.playerBase.AudioTrackFilterAdapter
import com.sky.core.player.sdk.playerEngine.playerBase.MaximumVideoQualitySelector
import com.sky.core.player.sdk.playerEngine.playerBase.MaximumVideoQualityStore
import com.sky.core.player.sdk.playerEngine.playerBase.MediaFactory
import com.sky.core.player.sdk.playerEngine.playerBase.StuckSubtitleRemover
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.DecoderErrorChecker
import com.sky.core.player.sdk.util.Display4kChecker
import com.sky.core.player.sdk.util.HardwareAudioCapabilities
import com.sky.core.player.sdk.util.HardwareCapabilities
import com.sky.core.player.sdk.util.SdkDeviceCapabilities
import com.sky.core.player.sdk.util.createDisplay4kChecker
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.PlayerStallChecker
import app.timedtext.events.TtmlEventParser
import media.audio.EligibilityTrackSelector
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

@Instrumented
object ModuleProviders {

    /**
     * The context is captured in the init lambda, which runs when a container imports the module
     * rather than when this method returns.
     */
    fun createDiModule(context: Context): DI.Module {
        return DI.Module(
            "FlavorDependentModule-media3Player",
            init = {
                bindModuleDependencies(context, this)
            }
        )
    }

    private fun bindModuleDependencies(context: Context, builder: DI.Builder) {
        with(builder) {
            import(DeviceIdSource.getDrmModule())
            // The download and prefetch modules are built from the context passed in, while
            // bindings below look up the "APPLICATION_CONTEXT" instance instead.
            val downloadModule = DownloadModule.createDownloadModule(context)
            import(downloadModule)
            val prefetchModule = PrefetchModule.module(context)
            import(prefetchModule)
            import(ThumbnailDiModule.buildModule())

            // Kodein resolves lazily, so this singleton can depend on the MediaCodecList,
            // AudioManager and Display4kChecker bindings declared further down.
            bind<HardwareCapabilities>() with singleton { provideRuntimeConfig(this) }

            // The tag is required to look this up, and its three arguments are resolved by type
            // from the same container.
            bind<Capabilities>("PLAYER_CAPABILITIES") with singleton { provideDeviceCapabilities(this) }

            // Each lookup must pass the callback that clears subtitles and gets a new remover; the
            // two untagged dependencies are resolved by their types.
            bind<StuckSubtitleRemover>() with factory { clearSubtitles: () -> Unit ->
                StuckSubtitleRemover(
                    instance(),
                    instance(),
                    instance("MAIN_THREAD_COROUTINE_SCOPE"),
                    clearSubtitles
                )
            }
            // The factory argument is the codec kind; provideRuntimeConfig passes
            // MediaCodecList.ALL_CODECS, and each lookup builds a new list.
            bind<MediaCodecList>() with factory { codecKind: Int ->
                MediaCodecList(
                    codecKind
                )
            }
            // As a singleton, the system service is fetched once from the application context and
            // reused.
            bind<AudioManager>() with singleton {
                val appContext = instance<Context>("APPLICATION_CONTEXT")
                appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            bind<Display4kChecker>() with provider {
                createDisplay4kChecker(
                    instance("APPLICATION_CONTEXT"),
                    instance()
                )
            }
            bind<PlayerErrorChecker>() with provider { DecoderErrorChecker() }
            // The argument is ignored, but callers must still pass one; each lookup gets a parser
            // with only the SLE end extractor.
            bind<TTMLParser>("TTML_PARSER_SLE_END") with factory { _: Any ->
                TtmlEventParser(listOf(SleEndTTMLEventExtractor()))
            }
            bind<MediaFactory>() with provider {
                MediaFactory(
                    instance("download_storage_cache"),
                    instance("prefetch_storage_cache")
                )
            }
            // Fixed name and version strings for this flavor, created once per container.
            bind<PlayerMetadata>() with singleton {
                PlayerMetadata(
                    "Helio/Media3",
                    "1.8.0"
                )
            }
            // Both checkers share the same Clock; one watches the playhead in milliseconds, the
            // other rendered frames with an empty unit string.
            bind<DualMethodStallChecker>() with provider {
                DualMethodStallChecker(
                    PlayerStallChecker(instance<Clock>(), "playhead", "ms", "Playhead"),
                    PlayerStallChecker(instance<Clock>(), "rendered frames", "", "Frames")
                )
            }
            // The argument is ignored and each lookup gets a new store, so callers never share a
            // stored maximum.
            bind<MaximumVideoQualitySelector>() with factory { _: Any ->
                MaximumVideoQualityStore()
            }
            bind<ObservableCap>() with factory { _: Any ->
                ObservableCap()
            }

            // The selector is exposed as DefaultTrackSelector, starts from the default parameters
            // for the application context and uses adaptive selection; the audio filter comes from
            // the caller's arguments.
            bind<DefaultTrackSelector>() with factory { args: TrackSelectorArgs ->
                val context = instance<Context>("APPLICATION_CONTEXT")
                EligibilityTrackSelector(
                    context = context,
                    initialParameters = DefaultTrackSelector.Parameters.getDefaults(context),
                    factory = AdaptiveTrackSelection.Factory(),
                    audioFilter = args.audioFilter
                )
            }
        }
    }

    /**
     * Argument type for the track selector factory; audioFilter defaults to null when callers pass
     * no filter.
     */
    @Instrumented
    internal data class TrackSelectorArgs(
        val audioFilter: AudioTrackFilterAdapter? = null
    )
}

/**
 * Gathers every constructor argument from the container; codecs comes from the MediaCodecList
 * factory with ALL_CODECS, and sdkChecker needs the "sdk-checker" tag.
 */
private fun provideRuntimeConfig(di: NoArgBindingDI<Any>): HardwareAudioCapabilities {
    return HardwareAudioCapabilities(
        context = di.instance<Context>("APPLICATION_CONTEXT"),
        codecs = di.instance(arg = MediaCodecList.ALL_CODECS),
        buildPropProvider = di.instance(),
        displayManager = di.instance(),
        display4kChecker = di.instance(),
        audioManager = di.instance(),
        systemPropertiesProvider = di.instance(),
        mediaDrmCapabilities = di.instance(),
        sdkChecker = di.instance("sdk-checker"),
        testOverrides = di.instance()
    )
}

/**
 * Called once by the "PLAYER_CAPABILITIES" singleton, so the result is shared by all lookups of
 * that tag.
 */
private fun provideDeviceCapabilities(di: NoArgBindingDI<Any>): SdkDeviceCapabilities {
    return SdkDeviceCapabilities(
        buildPropProvider = di.instance(),
        deviceCapabilityChecker = di.instance(),
        hardware = di.instance()
    )
}
