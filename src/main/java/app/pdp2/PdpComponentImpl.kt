/*
 * Implements PdpComponent with one Kotlin lazy per delegator, each filled by calling an injected
 * factory with some subset of pdpArgs, pdpStateDelegation and viewModelScope. Three creators read
 * other accessors: autoplay and details take the trailer delegator via coreVideoEvents(), and
 * watch now takes the prefetch delegator via coreVideo(). Reading one of those accessors first
 * therefore builds its dependency as well, and the dependency is the same instance that direct
 * callers get. Build order follows first use, not declaration order.
 */
package app.pdp2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.autoplay.AssetAutoplayDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.autoplay.AutoplayDelegator
import com.dortano.legacy.monolith.pdp.delegation.collections.SeasonDelegator
import com.dortano.legacy.monolith.pdp.delegation.collections.SeasonDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.corevideo.CoreVideoDelegator
import com.dortano.legacy.monolith.pdp.delegation.corevideo.CoreVideoDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PdpVideoPlayback
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PrefetchDelegator
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PrefetchDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.corevideo.TrailerDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.details.PdpDetailsDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.details.PdpMinimalDetailsDelegator
import com.dortano.legacy.monolith.pdp.delegation.details.PdpMinimalDetailsDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.details.PdpWatchNowDelegate
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadActions
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadsDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.socialshare.SocialShareAction
import com.dortano.legacy.monolith.pdp.delegation.socialshare.SocialShareDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.system.SystemDelegator
import com.dortano.legacy.monolith.pdp.delegation.system.SystemDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.tracking.TrackingDelegator
import com.dortano.legacy.monolith.pdp.delegation.tracking.TrackingDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNextDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNextStateHandler
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNowDelegator
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNowDelegatorImpl
import app.pdp3.PdpLoader
import app.pdp3.PdpLoaderImpl
import kotlinx.coroutines.CoroutineScope
import pdp.delegation.CtaButtonsDelegate
import pdp.delegation.CtaButtonsListener
import pdp.areas.PdpAreaHandler
import pdp.areas.PdpAreaHandlerImpl

/**
 * Creates each PDP delegator lazily, once, on its first use.
 */
@Instrumented
internal class PdpComponentImpl(
    private val coreVideoDelegatorFactory: CoreVideoDelegatorImpl.Factory2,
    private val ctaDelegatorFactory: CtaButtonsDelegate.Factory2,
    private val downloadsDelegatorFactory: DownloadsDelegatorImpl.DownloadsDelegatorFactory,
    private val konamiDelegatorFactory: PdpLoaderImpl.Factory,
    private val navigationDelegatorFactory: PdpAreaHandlerImpl.Factory2,
    private val pdpDetailsDelegatorFactory: PdpDetailsDelegatorImpl.Factory2,
    private val pdpMinimalDetailsDelegatorFactory: PdpMinimalDetailsDelegatorImpl.Factory,
    private val prefetchDelegatorFactory: PrefetchDelegatorImpl.Factory2,
    private val seasonDelegatorFactory: SeasonDelegatorImpl.SeasonDelegatorFactory,
    private val trackingDelegatorFactory: TrackingDelegatorImpl.Factory,
    private val trailerDelegatorFactory: TrailerDelegatorImpl.Factory,
    private val watchNextDelegatorFactory: WatchNextDelegatorImpl.Factory,
    private val watchNowDelegatorFactory: WatchNowDelegatorImpl.Factory,
    private val systemDelegatorFactory: SystemDelegatorImpl.Factory,
    private val assetAutoplayDelegatorFactory: AssetAutoplayDelegatorImpl.AssetAutoplayDelegatorFactory,
    private val pdpShareDelegatorFactory: SocialShareDelegatorImpl.Factory,

    private val pdpArgs: PdpContent,
    private val pdpStateDelegation: PdpStateDelegation,
    private val viewModelScope: CoroutineScope,
) : PdpComponent {

    /**
     * The default lazy() is synchronized, so concurrent first reads still yield one instance; if a
     * factory throws, nothing is cached and the next read calls it again. A creator must never
     * reach its own accessor, directly or through another lazy, or initialization recurses on the
     * same thread.
     */
    private val trailerDelegator = lazy { createTrailerDelegator() }
    private val detailsDelegator = lazy { createPdpDetailsDelegator() }
    private val prefetchDelegator = lazy { createPrefetchDelegator() }
    private val ctaDelegator = lazy { createCtaDelegator() }
    private val seasonDelegator = lazy { createSeasonDelegator() }
    private val coreVideoDelegator = lazy { createCoreVideoDelegator() }
    private val watchNextDelegator = lazy { createWatchNextDelegator() }
    private val downloadsDelegator = lazy { createDownloadsDelegator() }
    private val watchNowDelegator = lazy { createWatchNowDelegator() }
    private val navigationDelegator = lazy { createNavigationDelegator() }
    private val trackingDelegator = lazy { createTrackingDelegator() }
    private val minimalDetailsDelegator = lazy { createMinimalDetailsDelegator() }
    private val konamiDelegator = lazy { createKonamiDelegator() }
    private val systemDelegator = lazy { createSystemDelegator() }
    private val autoplayDelegator = lazy { createAutoplayDelegator() }
    private val socialShareDelegator = lazy { createSocialShareDelegator() }

    override fun downloads(): DownloadActions = downloadsDelegator.value

    override fun cta(): CtaButtonsListener = ctaDelegator.value

    override fun watchNext(): WatchNextStateHandler = watchNextDelegator.value

    override fun details(): PdpWatchNowDelegate = detailsDelegator.value

    override fun watchNow(): WatchNowDelegator = watchNowDelegator.value

    override fun collections(): SeasonDelegator = seasonDelegator.value

    /**
     * Returns the prefetch delegator. createWatchNowDelegator passes this same instance on, so a
     * watch-now read builds it if it does not exist yet.
     */
    override fun coreVideo(): PrefetchDelegator = prefetchDelegator.value

    override fun socialShare(): SocialShareAction = socialShareDelegator.value

    override fun autoplay(): AutoplayDelegator = autoplayDelegator.value

    /**
     * A separate lazy from the prefetch and trailer delegators, and no creator in this class
     * passes it to another delegator.
     */
    override fun coreVideoController(): CoreVideoDelegator = coreVideoDelegator.value

    /**
     * Backed by the trailer delegator, the same one autoplay and details are built with. Whichever
     * of coreVideoEvents, autoplay or details is read first triggers the TrailerDelegatorImpl
     * build.
     */
    override fun coreVideoEvents(): PdpVideoPlayback = trailerDelegator.value

    override fun tracking(): TrackingDelegator = trackingDelegator.value

    /**
     * Minimal details uses its own factory and lazy, independent of the details() delegator and
     * its trailer dependency.
     */
    override fun minimalDetails(): PdpMinimalDetailsDelegator = minimalDetailsDelegator.value

    override fun navigation(): PdpAreaHandler = navigationDelegator.value

    override fun konami(): PdpLoader = konamiDelegator.value

    override fun system(): SystemDelegator = systemDelegator.value

    /**
     * Calls coreVideoEvents() inside autoplay's lazy, so a first autoplay() read builds the
     * trailer delegator first, then the autoplay delegator.
     */
    private fun createAutoplayDelegator(): AssetAutoplayDelegatorImpl = assetAutoplayDelegatorFactory.create(
        pdpStateDelegation,
        coreVideoEvents(),
        pdpArgs,
        viewModelScope,
    )

    /**
     * Argument order varies by factory: this one takes pdpStateDelegation before pdpArgs, while
     * the CTA, PdpLoaderImpl, details and watch-next factories take pdpArgs first.
     */
    private fun createCoreVideoDelegator(): CoreVideoDelegatorImpl = coreVideoDelegatorFactory.create(
        pdpStateDelegation,
        pdpArgs,
        viewModelScope,
    )

    private fun createCtaDelegator(): CtaButtonsDelegate = ctaDelegatorFactory.create(
        pdpArgs,
        pdpStateDelegation,
        viewModelScope,
    )

    /**
     * Only the shared state and the scope are passed; this factory gets no pdpArgs.
     */
    private fun createDownloadsDelegator(): DownloadsDelegatorImpl = downloadsDelegatorFactory.create(
        pdpStateDelegation,
        viewModelScope,
    )

    /**
     * Built without a scope: only pdpArgs and the shared state go to this factory.
     */
    private fun createKonamiDelegator(): PdpLoaderImpl = konamiDelegatorFactory.create(
        pdpArgs,
        pdpStateDelegation,
    )

    /**
     * Gets the shared state alone, with neither pdpArgs nor a scope.
     */
    private fun createNavigationDelegator(): PdpAreaHandlerImpl = navigationDelegatorFactory.create(
        pdpStateDelegation,
    )

    /**
     * Also reads coreVideoEvents(), so details and autoplay receive one shared trailer delegator
     * rather than one each.
     */
    private fun createPdpDetailsDelegator(): PdpDetailsDelegatorImpl = pdpDetailsDelegatorFactory.create(
        pdpArgs,
        pdpStateDelegation,
        coreVideoEvents(),
        viewModelScope,
    )

    private fun createMinimalDetailsDelegator(): PdpMinimalDetailsDelegatorImpl = pdpMinimalDetailsDelegatorFactory.create(
        pdpStateDelegation,
        pdpArgs,
        viewModelScope,
    )

    /**
     * Like downloads, built from state and scope only; watch now depends on this instance through
     * coreVideo().
     */
    private fun createPrefetchDelegator(): PrefetchDelegatorImpl = prefetchDelegatorFactory.create(
        pdpStateDelegation,
        viewModelScope,
    )

    private fun createSeasonDelegator(): SeasonDelegatorImpl = seasonDelegatorFactory.create(
        pdpStateDelegation,
        pdpArgs,
        viewModelScope,
    )

    /**
     * Takes state, pdpArgs and scope in the same order as the trailer and tracking factories.
     */
    private fun createSocialShareDelegator(): SocialShareDelegatorImpl = pdpShareDelegatorFactory.create(pdpStateDelegation, pdpArgs, viewModelScope)

    /**
     * The only delegator built from the scope alone, with no PDP state or arguments.
     */
    private fun createSystemDelegator(): SystemDelegatorImpl = systemDelegatorFactory.create(
        viewModelScope,
    )

    private fun createTrackingDelegator(): TrackingDelegatorImpl = trackingDelegatorFactory.create(
        pdpStateDelegation,
        pdpArgs,
        viewModelScope,
    )

    /**
     * Target of coreVideoEvents(). It reads no other accessor, so building it cannot pull in
     * further delegators.
     */
    private fun createTrailerDelegator(): TrailerDelegatorImpl = trailerDelegatorFactory.create(
        pdpStateDelegation,
        pdpArgs,
        viewModelScope,
    )

    private fun createWatchNextDelegator(): WatchNextDelegatorImpl = watchNextDelegatorFactory.create(
        pdpArgs,
        pdpStateDelegation,
        viewModelScope,
    )

    /**
     * Reads coreVideo() while the watch-now lazy initializes. The dependency runs one way, because
     * the prefetch creator reads no other accessor, so no cycle can form.
     */
    private fun createWatchNowDelegator(): WatchNowDelegatorImpl = watchNowDelegatorFactory.create(
        pdpStateDelegation,
        viewModelScope,
        coreVideo(),
    )
}
