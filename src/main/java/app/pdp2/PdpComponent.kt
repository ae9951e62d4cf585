/*
 * Declares what a PDP component exposes: one no-argument accessor per delegator role, and a
 * Factory that builds the component from the page content, the shared PdpStateDelegation flows and
 * a coroutine scope. Because the accessors take no arguments, the three inputs given to create are
 * all the context a component is built with.
 */
package app.pdp2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.autoplay.AutoplayDelegator
import com.dortano.legacy.monolith.pdp.delegation.collections.SeasonDelegator
import com.dortano.legacy.monolith.pdp.delegation.corevideo.CoreVideoDelegator
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PdpVideoPlayback
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PrefetchDelegator
import com.dortano.legacy.monolith.pdp.delegation.details.PdpMinimalDetailsDelegator
import com.dortano.legacy.monolith.pdp.delegation.details.PdpWatchNowDelegate
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadActions
import com.dortano.legacy.monolith.pdp.delegation.socialshare.SocialShareAction
import com.dortano.legacy.monolith.pdp.delegation.system.SystemDelegator
import com.dortano.legacy.monolith.pdp.delegation.tracking.TrackingDelegator
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNextStateHandler
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNowDelegator
import app.pdp3.PdpLoader
import kotlinx.coroutines.CoroutineScope
import pdp.delegation.CtaButtonsListener
import pdp.areas.PdpAreaHandler

/**
 * Provides the delegators that make up the PDP.
 */
@Instrumented
internal interface PdpComponent {

    fun downloads(): DownloadActions

    fun cta(): CtaButtonsListener

    fun watchNext(): WatchNextStateHandler

    fun details(): PdpWatchNowDelegate

    fun watchNow(): WatchNowDelegator

    fun collections(): SeasonDelegator

    /**
     * Typed as PrefetchDelegator; the CoreVideoDelegator is reached through coreVideoController
     * instead.
     */
    fun coreVideo(): PrefetchDelegator

    fun socialShare(): SocialShareAction

    fun autoplay(): AutoplayDelegator

    fun coreVideoController(): CoreVideoDelegator

    /**
     * Playback events come through their own PdpVideoPlayback type, kept apart from the controller
     * above.
     */
    fun coreVideoEvents(): PdpVideoPlayback

    fun tracking(): TrackingDelegator

    fun minimalDetails(): PdpMinimalDetailsDelegator

    fun navigation(): PdpAreaHandler

    fun konami(): PdpLoader

    fun system(): SystemDelegator

    @Instrumented
    interface Factory {
        /**
         * Each call builds one component. The implementation gives its delegators subsets of these
         * same three values, so they all share one pdpStateDelegation.
         */
        fun create(
            pdpArgs: PdpContent,
            pdpStateDelegation: PdpStateDelegation,
            viewModelScope: CoroutineScope,
        ): PdpComponent
    }
}
