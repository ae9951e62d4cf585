/*
 * Builds a Kodein dependency module for the player engine: it imports the DRM, download, prefetch
 * and thumbnail modules, then binds device capability, audio, display, stall-checking, subtitle,
 * TTML, media and track-selection types. module(t) creates a named module that delegates to
 * bindFlavorModule, which routes each binding to a private helper. The helpers resolve their own
 * dependencies from the container only when the binding is first looked up, so tagged entries such
 * as "APPLICATION_CONTEXT", the two storage caches and "MAIN_THREAD_COROUTINE_SCOPE" must be bound
 * somewhere in the same container. Singletons are built once per container, providers on each
 * retrieval and factories on each call with their argument.
 */
package com.sky.core.player.sdk.di

import B0.B_2
import B0.s_2
import B0.t_2
import X1.TrackSelector
import android.content.Context
import android.media.AudioManager
import android.media.MediaCodecList
import com.comcast.helio.util.ObservableCap
import com.fenrario.dortano.util.ContextHelper
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.ttml.SleEndTTMLEventExtractor
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.addon.ttml.TTMLParserImpl
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.playerEngine.playerBase.HelioAudioTrackFilterAdapter
import com.sky.core.player.sdk.playerEngine.playerBase.MaximumVideoQualitySelector
import com.sky.core.player.sdk.playerEngine.playerBase.MaximumVideoQualitySelectorImpl
import com.sky.core.player.sdk.playerEngine.playerBase.MediaFactory
import com.sky.core.player.sdk.playerEngine.playerBase.StuckSubtitleRemover
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.DualMethodStallChecker
import com.sky.core.player.sdk.playerEngine.playerBase.stallchecker.PlayerStallChecker
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.Display4kChecker
import com.sky.core.player.sdk.util.HardwareCapabilities
import g0.l_2
import g4.DeviceCapabilitiesBundle
import g4.DeviceEnvironment
import g4.DisplayManagerChecker
import g4.PlaybackStateHolder
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

internal object FlavorDependentModule : ParameterisedModule<Context> {

    /**
     * Each call builds a new Module object under the same fixed name.
     */
    override fun module(t: Context) = DI.Module("FlavorDependentModule-media3Player") {
        bindFlavorModule(t, this)
    }

    private fun bindFlavorModule(context: Context, di: DI.Builder) {
        with(di) {
            import(DrmModule.module())
            import(DownloadModule.module(context))
            import(PrefetchModule.module(context))
            import(ThumbnailModule.module())

            // Callers asking for HardwareCapabilities get a DeviceEnvironment, created on first
            // retrieval and then shared.
            bind<HardwareCapabilities>() with singleton { provideDeviceEnvironment(this) }
            // This binding is reachable only with the "PLAYER_CAPABILITIES" tag; an untagged
            // Capabilities lookup will not find it.
            bind<Capabilities>(tag = "PLAYER_CAPABILITIES") with singleton { provideDeviceCapabilitiesBundle(this) }
            // Each call needs an R4.a_2 argument and returns a new remover built around it.
            bind<StuckSubtitleRemover>() with factory { clearSubtitles: R4.a_2 -> createStuckSubtitleRemover(this, clearSubtitles) }
            // The Int argument picks the codec list kind; provideDeviceEnvironment, for example,
            // passes MediaCodecList.REGULAR_CODECS through here.
            bind<MediaCodecList>() with factory { kind: Int -> createMediaCodecList(this, kind) }
            bind<AudioManager>() with singleton { provideAudioManager(this) }
            bind<Display4kChecker>() with provider { provideDisplay4kChecker(this) }
            // As a provider, every retrieval yields a fresh PlaybackStateHolder, so no state is
            // shared between callers.
            bind<PlayerErrorChecker>() with provider { providePlaybackStateHolder(this) }
            // The factory argument is ignored; each call returns a new parser, found only under
            // the TTML_PARSER_SLE_END tag.
            bind<TTMLParser>(tag = TTML_PARSER_SLE_END) with factory { _: Any -> createTtmlParserImpl(this) }
            bind<MediaFactory>() with singleton { provideMediaFactory(this) }
            bind<PlayerMetadata>() with singleton { providePlayerMetadata(this) }
            bind<DualMethodStallChecker>() with provider { provideDualMethodStallChecker(this) }
            bind<MaximumVideoQualitySelector>() with factory { _: Any -> createMaximumVideoQualitySelectorImpl(this) }
            bind<ObservableCap>() with factory { _: Any -> createObservableCap(this) }
            // Callers must pass a TrackSelectorArgs; passing TrackSelectorArgs() gives a selector
            // with a null audio filter.
            bind<B_2>() with factory { args: TrackSelectorArgs -> createTrackSelector(this, args) }
        }
    }

    /**
     * Both caches are resolved by tag, and their order in the constructor is download first, then
     * prefetch.
     */
    private fun provideMediaFactory(di: NoArgBindingDI<Any>): MediaFactory {
        return MediaFactory(
            di.instance(tag = "download_storage_cache"),
            di.instance(tag = "prefetch_storage_cache")
        )
    }

    /**
     * The values are fixed strings, so every container reports the same name and version.
     */
    private fun providePlayerMetadata(di: NoArgBindingDI<Any>): PlayerMetadata {
        return PlayerMetadata(
            "Helio/Media3",
            "1.5.1"
        )
    }

    private fun providePlaybackStateHolder(di: NoArgBindingDI<Any>): PlaybackStateHolder {
        return PlaybackStateHolder()
    }

    /**
     * The second argument goes through the Int-keyed MediaCodecList factory. The others are
     * resolved by type, apart from the "sdk-checker" tag, and all of them are resolved once
     * because the binding is a singleton.
     */
    private fun provideDeviceEnvironment(di: NoArgBindingDI<Any>): DeviceEnvironment {
        return DeviceEnvironment(
            di.instance(tag = "APPLICATION_CONTEXT"),
            di.instance<Int, MediaCodecList>(arg = MediaCodecList.REGULAR_CODECS),
            di.instance(),
            di.instance(),
            di.instance(),
            di.instance(),
            di.instance(),
            di.instance(),
            di.instance(tag = "sdk-checker"),
            di.instance()
        )
    }

    private fun provideDeviceCapabilitiesBundle(di: NoArgBindingDI<Any>): DeviceCapabilitiesBundle {
        return DeviceCapabilitiesBundle(
            di.instance(),
            di.instance(),
            di.instance()
        )
    }

    /**
     * Each of the two checkers resolves its dependency on its own. One is labelled for the
     * playhead in "ms", and the other for rendered frames with an empty unit.
     */
    private fun provideDualMethodStallChecker(di: NoArgBindingDI<Any>): DualMethodStallChecker {
        return DualMethodStallChecker(
            PlayerStallChecker(
                di.instance(),
                "playhead",
                "ms",
                "Playhead"
            ),
            PlayerStallChecker(
                di.instance(),
                "rendered frames",
                "",
                "Frames"
            )
        )
    }

    private fun createTrackSelector(di: BindingDI<Any>, args: TrackSelectorArgs): TrackSelector {
        val context = di.instance<Context>(tag = "APPLICATION_CONTEXT")
        // Start from the default parameters for this context and adjust two of its flags
        val parametersBuilder = s_2(t_2(s_2(context)))
        parametersBuilder.s = true
        parametersBuilder.z = false
        // args.audioFilter is passed through unchanged and may be null.
        return TrackSelector(
            context,
            t_2(parametersBuilder),
            l_2(),
            args.audioFilter,
        )
    }

    /**
     * The coroutine scope must be bound under "MAIN_THREAD_COROUTINE_SCOPE", and the caller's
     * clearSubtitles is passed through as the last argument.
     */
    private fun createStuckSubtitleRemover(di: BindingDI<Any>, clearSubtitles: R4.a_2): StuckSubtitleRemover {
        return StuckSubtitleRemover(
            di.instance(),
            di.instance(),
            di.instance(tag = "MAIN_THREAD_COROUTINE_SCOPE"),
            clearSubtitles,
        )
    }

    private fun createObservableCap(di: BindingDI<Any>): ObservableCap {
        return ObservableCap()
    }

    /**
     * kind goes straight to the platform constructor, which expects MediaCodecList.REGULAR_CODECS
     * or ALL_CODECS.
     */
    private fun createMediaCodecList(di: BindingDI<Any>, kind: Int): MediaCodecList {
        return MediaCodecList(kind)
    }

    private fun createMaximumVideoQualitySelectorImpl(di: BindingDI<Any>): MaximumVideoQualitySelectorImpl {
        return MaximumVideoQualitySelectorImpl()
    }

    private fun provideAudioManager(di: NoArgBindingDI<Any>): AudioManager {
        // getSystemService returns a nullable Object, and the non-null cast throws if it returns
        // null.
        return di.instance<Context>(tag = "APPLICATION_CONTEXT").getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * The declared type is Display4kChecker, but the object built is a DisplayManagerChecker that
     * wraps the application context in a ContextHelper.
     */
    private fun provideDisplay4kChecker(di: NoArgBindingDI<Any>): Display4kChecker {
        val context = di.instance<Context>(tag = "APPLICATION_CONTEXT")
        return DisplayManagerChecker(
            di.instance(),
            ContextHelper(context, 1)
        )
    }

    /**
     * The parser is given a list holding a single extractor, so it recognises only the events that
     * extractor handles.
     */
    private fun createTtmlParserImpl(di: BindingDI<Any>): TTMLParserImpl {
        return TTMLParserImpl(
            listOf(SleEndTTMLEventExtractor())
        )
    }

    /**
     * Carries the argument for the track-selector factory; its default lets callers omit the
     * filter.
     */
    internal data class TrackSelectorArgs(
        val audioFilter: HelioAudioTrackFilterAdapter? = null
    )

    /**
     * The binding above can only be looked up with this exact tag string.
     */
    internal const val TTML_PARSER_SLE_END = "TTML_PARSER_SLE_END"
}
