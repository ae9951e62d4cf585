/*
 * Drives the product detail page's Epoxy list: setters store hero, trailer, CTA, badge and
 * collections state in private fields, and buildModels turns that state into a hero group
 * (trailer, metadata, CTA buttons) and, once data is ready, a collections group (tabs and view
 * pager). Most setters only store data; a rebuild comes from runAndBuildModel, setExitingPdp or a
 * tab selection through TabSelectionManager. Each build also reports to the host through
 * PdpListeners callbacks, which are fetched from their getters at build time.
 */
package com.dortano.legacy.monolith.pdp.epoxy

import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyController
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.monolith.pdp.BottomTabAdapter
import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyPlayerView
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.ui.labels.Labels
import app.appinfo.DeviceInfo
import app.appinfo.FlaggedLabel
import app.appinfo.ScreenInfo
import appinfo.isPortrait
import app.collection.model.CollectionsData
import app.features.FeatureFlags
import app.home.HomeTab
import app.hero.CtaButtonsData
import app.hero.HeroMetadata
import app.hero.UhdBadgesProperties
import app.pdp4.CollectionsModelGroup
import app.pdp4.CollectionsViewPagerModel
import app.pdp4.CtaButtonsModel
import app.pdp4.HeightListener
import app.pdp4.HeroGroupModel
import app.pdp4.HeroMetadataModel
import app.pdp4.HeroTrailerModel
import app.pdp4.TabsModel
import provider.Provider

class PdpEpoxyController(
    private val configurationInfo: ScreenInfo,
    private val playerView: PdpEpoxyPlayerView,
    private val viewPager: ViewPager2,
    private val bottomTabAdapter: BottomTabAdapter,
    private val deviceInfo: DeviceInfo,
    private val tabSelectedManager: TabSelectionManager,
    private val listeners: PdpListeners,
    val configs: Provider,
    val featureFlags: FeatureFlags,
    private val labels: Labels,
    private val buildInfo: FlaggedLabel,
) : EpoxyController() {

    /**
     * Stable Epoxy model ids; each model in buildModels uses one so Epoxy can match it across
     * rebuilds.
     */
    companion object {
        const val ViewPager = "viewPager"
        const val HeroTrailer = "heroTrailer"
        const val HeroMetadata = "heroMetadata"
        const val CtaButtons = "ctaButtons"
        const val CollectionsTabs = "collectionsTabs"
    }

    /**
     * Each member returns the callback rather than being it, so buildModels calls the getter on
     * every build and then passes on or invokes the returned function.
     */
    interface PdpListeners {
        fun onTrailerClick(): () -> Unit
        fun onHeroActionClick(): () -> Unit
        fun onHeroMetadataAction(): () -> Unit
        fun onCtaPrimaryClick(): () -> Unit
        fun onCtaSecondaryClick(): () -> Unit
        fun onCtaTertiaryClick(): () -> Unit
        fun onCollectionsAction(): () -> Unit
        fun onCollectionsPageChanged(): (Int) -> Unit
        fun onTabSelected(): (Int) -> Unit
        fun onLoadingHidden(): () -> Unit
        fun onTitleLogoVisibilityChanged(): (isLogoVisible: Boolean) -> Unit
        fun onScrollEnabled(): () -> Unit
    }

    /**
     * Pending animation target, set by animateTransitionToArea and cleared by the callback handed
     * to HeroGroupModel, while pdpArea keeps the last requested area.
     */
    private var animateTransitionToArea: HomeTab? = null
    private var pdpArea = HomeTab.HERO

    private var heroMetadata: HeroMetadata? = null
    /**
     * Set to true by the metadata model's failure callback; nothing in this class clears it, so it
     * stays true for the controller's lifetime.
     */
    private var titleLogoFailedToLoad: Boolean = false

    // pdp sections data
    private var collectionsData: CollectionsData? = null
    private var ctaButtonsData: CtaButtonsData? = null
    private var uhdBadgeMap: List<UhdBadgesProperties>? = null
    private var exitingPdp: Boolean = false
    /**
     * Defaults to 16:9 (about 1.78) until setTrailerContainerAspectRatio is called.
     */
    private var trailerContainerAspectRatio = 16f / 9f
    private var trailerState = PdpState.TrailerState()

    /**
     * Every tab selection rebuilds the models so the tabs and pager reflect the new position.
     */
    init {
        tabSelectedManager.setOnSelectedListener {
            requestModelBuild()
        }
    }

    private fun resetAnimationValue() {
        animateTransitionToArea = null
    }

    private fun setTitleLogoFailedToLoad() {
        titleLogoFailedToLoad = true
    }

    /**
     * Stores the area without rebuilding; the next build passes it to the hero group, the tabs and
     * the pager.
     */
    fun animateTransitionToArea(area: HomeTab) {
        pdpArea = area
        animateTransitionToArea = area
    }

    private fun hideLoading() {
        listeners.onLoadingHidden().invoke()
    }

    /**
     * True if any of the episodes, the more-like-this items or the asset items among extras passes
     * isNotNullOrEmpty; extras holding only non-asset items do not count.
     */
    private fun isCollectionsDataReady(): Boolean {
        return collectionsData?.episodes?.episodeList.isNotNullOrEmpty() ||
            collectionsData?.moreLikeThisItems?.items.isNotNullOrEmpty() ||
            collectionsData?.extras?.items?.filterIsInstance<CollectionsData.CollectionSection.SectionItem.AssetItem>().isNotNullOrEmpty()
    }

    /**
     * A null ctaButtonsData counts as not ready.
     */
    private fun isCtaButtonsDataReady() = ctaButtonsData?.isReady ?: false

    private fun enableScroll() {
        listeners.onScrollEnabled().invoke()
    }

    override fun buildModels() {
        val heroGroup = HeroGroupModel {
            resetAnimationValue()
        }
            .currentAreaId(HomeTab.HERO.index.toLong())
            .animateToArea(animateTransitionToArea)
            .isPortrait(configurationInfo.isPortrait())
            .onIndexChanged(listeners.onCollectionsPageChanged())

        heroGroup.add(
            HeroTrailerModel()
                .id(HeroTrailer)
                .isExiting(exitingPdp)
                .playerView(playerView)
                .onTrailerEnded(listeners.onTrailerClick())
                .backgroundImageUrl(trailerState.backgroundImage)
                .showBackgroundImage(trailerState.isBackgroundImageVisible)
                .showRestartButton(trailerState.isRestartButtonVisible)
                .trailerContainerAspectRatio(trailerContainerAspectRatio)
        )

        heroGroup.add(
            HeroMetadataModel(
                { setTitleLogoFailedToLoad() },
                listeners.onHeroMetadataAction(),
                labels,
                configs,
                featureFlags,
            )
                .id(HeroMetadata)
                .heroMetadata(heroMetadata)
                .uhdBadges(uhdBadgeMap)
                .isPortrait(configurationInfo.isPortrait())
                .isTitleLogoFailed(titleLogoFailedToLoad)
                .onTitleClicked(listeners.onHeroActionClick())
                .onTitleLogoVisibilityChanged(listeners.onTitleLogoVisibilityChanged())
        )

        // The buttons model is always added; showButtons stays false until ctaButtonsData reports
        // ready, and null data falls back to false for upcoming and autoplay.
        heroGroup.add(
            CtaButtonsModel(labels, featureFlags)
                .id(CtaButtons)
                .isUpcoming(ctaButtonsData?.isUpcoming ?: false)
                .watchlistData(ctaButtonsData?.watchlist)
                .watchNowClickListener(listeners.onCtaSecondaryClick())
                .watchNowData(ctaButtonsData?.watchNow)
                .downloadClickListener(listeners.onCtaPrimaryClick())
                .downloadData(ctaButtonsData?.downloadCta)
                .watchlistClickListener(listeners.onCtaTertiaryClick())
                .isAutoplayEnabled(ctaButtonsData?.autoPlayPreviews ?: false)
                .showButtons(isCtaButtonsDataReady())
        )

        add(heroGroup)

        // wait for the buttons to load before showing other sections
        if (isCtaButtonsDataReady() && isCollectionsDataReady()) {
            // The collections group is left out entirely until both checks pass, so tabs and pager
            // appear only on a build where the buttons and some collections content are ready.
            val collectionsGroup = CollectionsModelGroup(
                HeightListener { listeners.onTabSelected().invoke(it) }
            )
                .currentAreaId(HomeTab.COLLECTIONS.index.toLong())
                .isPortrait(configurationInfo.isPortrait())

            collectionsGroup.add(
                TabsModel(tabSelectedManager, deviceInfo)
                    .id(CollectionsTabs)
                    .isPortrait(configurationInfo.isPortrait())
                    .bottomTabAdapter(bottomTabAdapter)
                    .animateToArea(animateTransitionToArea)
                    .currentArea(pdpArea)
                    .heroTitleLogoUrl(heroMetadata?.titleLogoUrl)
                    .heroTitle(heroMetadata?.title)
                    .onCollectionsAction(listeners.onCollectionsAction())
                    .viewPager(viewPager)
            )

            collectionsGroup.add(
                CollectionsViewPagerModel()
                    .id(ViewPager)
                    .viewPager(viewPager)
                    .currentArea(pdpArea)
                    .animateToArea(animateTransitionToArea)
                    .isPortrait(configurationInfo.isPortrait())
            )

            // Scrolling is re-enabled on every build that adds the collections group, not only the
            // first.
            enableScroll()
            add(collectionsGroup)
        }

        // Runs on every build, whether or not collections were added.
        hideLoading()
    }

    /**
     * Epoxy reports swallowed model-building errors here; when buildInfo is enabled they are
     * rethrown, otherwise they are dropped.
     */
    override fun onExceptionSwallowed(exception: RuntimeException) {
        if (buildInfo.isEnabled) {
            throw exception
        }
    }

    /**
     * Lets callers run several setters and trigger a single rebuild afterward.
     */
    fun runAndBuildModel(block: () -> Unit) {
        block()
        requestModelBuild()
    }

    fun setCollectionsData(data: CollectionsData) {
        collectionsData = data
    }

    fun setCtaButtonsData(data: CtaButtonsData) {
        ctaButtonsData = data
    }

    /**
     * Unlike the other setters, this rebuilds right away, so the trailer model receives isExiting
     * = true.
     */
    fun setExitingPdp() {
        exitingPdp = true
        requestModelBuild()
    }

    fun setHeroMetadata(data: HeroMetadata) {
        heroMetadata = data
    }

    fun setTrailerContainerAspectRatio(aspectRatio: Float) { trailerContainerAspectRatio = aspectRatio }

    fun setTrailerState(trailerState: PdpState.TrailerState) { this.trailerState = trailerState }

    /**
     * An empty list is ignored, so badges set earlier stay in place rather than being cleared.
     */
    fun setUhdBadges(badges: List<UhdBadgesProperties>) {
        if (badges.isEmpty()) return
        this.uhdBadgeMap = badges
    }
}
