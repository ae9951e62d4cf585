@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.addon.adobe

import android.app.Application
import chapters.ChapterTracker.ChapterDataFactory
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.kodein.type.TypeReference
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

/**
 * Implements AdobeMediaHeartbeat; setting playState or playHead immediately forwards the new value
 * through the property delegates below.
 */
class AdobeMediaAddon internal constructor(mobileCoreConfig: MobileCoreConfig, override val addonName: AddonName) : AdobeMediaHeartbeat {

    /**
     * Setter is synchronized so the play state change and the call it triggers run under the
     * addon's lock, one writer at a time.
     */
    @set:Synchronized
    override var playState: AdobePlayState by ObservedAddonStateProperty(AdobePlayState.PAUSED, this)

    /**
     * Synchronized like playState, so a playhead report cannot interleave with a play state
     * change.
     */
    @set:Synchronized
    override var playHead: Long by ObservedLongValueProperty(0, this)

    private lateinit var analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider

    /**
     * Lazy so analyticsProvider is only read on first use; touching this before analyticsProvider
     * is assigned throws UninitializedPropertyAccessException.
     */
    private val chapterDataFactory: ChapterDataFactory by lazy { ChapterDataFactory(analyticsProvider::createChapterData) }

    private class ObservedAddonStateProperty(initialValue: AdobePlayState, private val addon: AdobeMediaAddon) :
        ObservableProperty<AdobePlayState>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: AdobePlayState, newValue: AdobePlayState) {
            // Reference comparison: assigning the state it already holds triggers nothing, so
            // repeated sets are ignored.
            if (oldValue !== newValue) {
                addon.applyPlayStateFor(newValue)
            }
        }
    }

    private class ObservedLongValueProperty(initialValue: Long, private val addon: AdobeMediaAddon) : ObservableProperty<Long>(initialValue) {
        /**
         * Reads the current play state at report time, so a playhead set while BUFFERING is
         * dropped rather than queued.
         */
        private fun isBuffering(addon: AdobeMediaAddon) = addon.playState == AdobePlayState.BUFFERING
        override fun afterChange(property: KProperty<*>, oldValue: Long, newValue: Long) {
            // The playhead is reported on every change unless playback is buffering
            if (!isBuffering(addon)) {
                // Requires analyticsProvider to be initialized; setting playHead before that
                // throws.
                addon.updatePlayheadFor(analyticsProvider = addon.analyticsProvider, newValue)
            }
        }
    }

    // Type tokens used for the Kodein lookups of this addon
    private object KodeinBindings {
        /**
         * String and DeviceContext each have two tokens, so separate token classes keep the
         * differently tagged lookups apart.
         */
        internal class AdobeIdStringTypeToken : TypeReference<String>()
        internal class MobileCoreConfigTypeToken : TypeReference<MobileCoreConfig>()
        internal class LookupStringTypeToken : TypeReference<String>()
        internal class ApplicationTypeToken : TypeReference<Application>()
        internal class ChapterAnalyticsTypeToken : TypeReference<AdProvider>()
        internal class ChapterDataTypeToken : TypeReference<AnalyticsProvider>()
        internal class AddonErrorDispatcherTypeToken : TypeReference<AddonErrorDispatcher>()
        internal class AdobeDeviceContextTypeToken : TypeReference<DeviceContext>()
        internal class DeviceContextTypeToken : TypeReference<DeviceContext>()
        internal class HeartbeatFactoryTypeToken : TypeReference<AdobeMediaHeartbeatFactory>()
        internal class DateProviderTypeToken : TypeReference<DateProvider>()
        internal class TimeZoneUtilsTypeToken : TypeReference<TimeZoneUtils>()
        internal class MobileCoreInitializerTypeToken : TypeReference<MobileCoreInitializer>()
        internal class AdobeDateProviderTypeToken : TypeReference<DateProvider>()
    }
}
