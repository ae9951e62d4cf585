/*
 * Shows an overlay beside the player with tabbed rails of assets and the current content's title,
 * ratings, metadata and channel logo, and animates the player between full size and a smaller
 * window. When the Nba flag is on, onViewCreated wires the buttons, builds the impression tracker
 * and then the rails adapter, links the pager to the tab layout, and collects two view-model
 * flows. The info flow rebuilds the tabs and binds the text, while the open flag runs the open or
 * hide transition. Tab, asset, button and shrunken-player taps go to the view model, which answers
 * with new state rather than this class changing the selection itself.
 */
package com.dortano.player.ui.nba

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.animation.addListener
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.google.android.material.tabs.TabLayoutMediator
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.extensions.collectWhenStarted
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isMobileDevice
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentNbaBinding
import app.features.FeatureFlag2
import app.features.FeatureFlags
import hud.HudOverlayDimens
import hud.HudOverlayIcons
import ui.image2.ImageFrameworkParams
import imageloader.imageLoaderFor
import javax.inject.Inject
import logging.Log2
import logo.LogoImageRequestBuilder
import nba.NbaAsset
import nba.NbaRails
import nba.NbaTab
import app.rails2.RailType
import app.ui.size.Dp
import animation.fadeIn
import animation.fadeInAll
import animation.fadeOut
import animation.fadeOutAll
import viewbinding.viewBinding

@AndroidEntryPoint
internal class NbaFragment : BaseNbaFragment(R.layout.fragment_nba) {

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var viewImpressionTrackerFactory: ImpressionTracker.Factory

    @Inject
    lateinit var featureFlags: FeatureFlags

    private val viewModel: NbaViewModel by viewModels()

    private val binding: FragmentNbaBinding by viewBinding { FragmentNbaBinding.bind(it) }

    /**
     * Created in onViewCreated for each new view, because it needs the view lifecycle owner and
     * binding, which exist only after the view is created.
     */
    private lateinit var impressionTracker: ImpressionTracker

    /**
     * The adapter depends on the impression tracker, so it is created with it for each new view,
     * before setupPager.
     */
    private lateinit var railsAdapter: FanCriticRating4

    /**
     * Read once per fragment instance on first access. When false, onViewCreated returns before
     * impressionTracker and railsAdapter are assigned, so code that touches them must only run
     * after that check.
     */
    private val nbaEnabled by lazy { isNbaFlagEnabled(this) }

    /**
     * Holds the player transform in flight so the next open or hide can cancel it first; only one
     * transform runs at a time.
     */
    private var currentAnimator: Animator? = null

    /**
     * Rebuilds the whole tab list on each state, giving two or three tabs, so tab positions shift
     * with the episode flag: for a movie, continue watching sits at index 0, and for an episode at
     * index 1. Assets may be null when the state carries no rails.
     */
    private fun buildRails(assets: NbaRails?, info: NbaState.InfoState?) {
        // The more-episodes tab is kept only when info says it is an episode; takeIf yields null
        // otherwise, and a null info also drops it, so listOfNotNull leaves it out.
        railsAdapter.itemsList = listOfNotNull(
            NbaTab(
                title = labels.getFormattedString(LabelStringIds.moreEpisodesTab),
                iconResId = HudOverlayIcons.icMoreEpisodes,
                nbaSelectedTab = RailType.MORE_EPISODES,
                assets = assets?.moreEpisodesAssets,
                railTitleRes = labels.getFormattedString(LabelStringIds.moreEpisodesRail),
            ).takeIf { info?.isEpisode == true },
            NbaTab(
                title = labels.getFormattedString(LabelStringIds.continueWatchingTab),
                iconResId = HudOverlayIcons.icContinueWatching,
                nbaSelectedTab = RailType.CONTINUE_WATCHING,
                assets = assets?.continueWatchingAssets,
                railTitleRes = labels.getFormattedString(LabelStringIds.continueWatchingRail),
            ),
            NbaTab(
                title = labels.getFormattedString(LabelStringIds.myStuffTab),
                iconResId = HudOverlayIcons.icMyStuff,
                nbaSelectedTab = RailType.MY_STUFF,
                assets = assets?.watchListAssets,
                railTitleRes = labels.getFormattedString(LabelStringIds.myStuffRail),
                subTitle = labels.getFormattedString(LabelStringIds.myStuffSubtitleStart) +
                    labels.getFormattedString(LabelStringIds.myStuffSubtitleEnd),
            ),
        )
    }

    private fun bindChannelInfo(info: NbaState.InfoState?) {
        // No info yet means the previous text, ratings and logo stay as they were.
        info ?: return
        binding.title?.text = info.title
        binding.subtitle?.text = info.tvShowSubtitle
        // Each rating pair is shown or hidden on its own, so one rating can be visible while the
        // other is gone.
        bindRating(
            ratingPercentage = info.criticRatingValue,
            ratingIconUrl = info.criticRatingIconUrl,
            ratingTextView = binding.criticRatingText,
            ratingIconView = binding.criticRatingIcon,
        )
        bindRating(
            ratingPercentage = info.popcornRating,
            ratingIconUrl = info.popcornRatingIconUrl,
            ratingTextView = binding.popcornRatingText,
            ratingIconView = binding.popcornRatingIcon,
        )
        binding.metadataText?.text = info.metadataInfo
        binding.descriptionText?.text = info.description
        binding.accessibilityText?.text = "${info.title} ${info.tvShowSubtitle}"
        loadChannelLogo(info.channelLogoUrl)
    }

    private fun onOpenNbaChanged(shouldOpenNba: Boolean) {
        if (shouldOpenNba) animateOpen() else hideNba()
    }

    private fun handleState(nbaState: NbaState) {
        buildRails(
            assets = nbaState.assets,
            info = nbaState.info,
        )
        bindChannelInfo(
            info = nbaState.info,
        )
        // Matches by rail type, not position, because positions move when the episode tab is added
        // or dropped. If the selected type has no tab, for example more episodes on a non-episode,
        // the method returns after binding info and the selection is left unchanged.
        val itemIndexToSelect = railsAdapter.itemsList.firstOrNull {
            it.nbaSelectedTab == nbaState.nbaSelectedTab
        }
        val nbaTab = itemIndexToSelect ?: return
        val index = railsAdapter.itemsList.indexOf(nbaTab)
        (
            binding.rails.pagerRails.getRecyclerView()
                .findViewHolderForAdapterPosition(index) as? ProviderVariantItemDetailsUseCase
            )?.bindAssets(
            assetList = nbaTab.getRailAssets(nbaRail = nbaState.assets),
        )
        val tabLayout = binding.rails.tabLayout
        // Rebinds the page through the adapter, then selecting the tab moves the pager there
        // without smooth scrolling, as configured in setupPager.
        railsAdapter.notifyItemChanged(index)
        tabLayout.getTabAt(index)?.select()
    }

    // ViewPager2 does not expose its inner RecyclerView, so it is read through reflection.
    private fun ViewPager2.getRecyclerView(): RecyclerView {
        val declaredField = ViewPager2::class.java.getDeclaredField("j")
        // The field is private, so access must be opened before reading; getDeclaredField throws
        // NoSuchFieldException if the field is not present.
        declaredField.isAccessible = true
        return declaredField.get(this) as RecyclerView
    }

    private fun bindClickListeners() {
        // Close and secondary both leave the overlay, while play leaves the player entirely.
        binding.closeButton?.setOnClickListener { viewModel.exitNba() }
        binding.playButton?.setOnClickListener { viewModel.exitPlayer() }
        binding.secondaryButton?.setOnClickListener { viewModel.exitNba() }
    }

    private fun setupPager() {
        with(binding.rails) {
            pagerRails.adapter = railsAdapter
            // Swiping is off, so pages change only through tab selection driven by state in
            // handleState.
            pagerRails.isUserInputEnabled = false
            // Setting any page transformer, even one that does nothing, makes ViewPager2 turn off
            // its item-change animations, so notifyItemChanged rebinds a page without an
            // animation.
            pagerRails.setPageTransformer { _, _ -> }
            // autoRefresh true re-runs this callback when the adapter data changes, so titles and
            // icons follow the rebuilt list; smoothScroll false makes tab selection jump straight
            // to the page.
            TabLayoutMediator(tabLayout, pagerRails, true, false) { tab, position ->
                tab.view.setOnClickListener {
                    viewModel.onNbaTabClick(railsAdapter.itemsList[position])
                }
                tab.text = railsAdapter.itemsList[position].title
                tab.icon = ResourcesCompat.getDrawable(
                    resources,
                    railsAdapter.itemsList[position].iconResId,
                    requireContext().theme,
                )
            }.attach()
        }
    }

    private fun animateOpen() {
        // Non-mobile devices shrink and move the player with one animator; mobile devices
        // cross-fade views instead.
        if (!requireContext().getDeviceType().isMobileDevice()) {
            with(binding) {
                val player = viewPlayer
                player.detachTouchListener()
                // With the pivot at the bottom-end corner, scaling keeps that corner fixed while
                // the rest of the window shrinks towards it.
                player.pivotX = player.width.toFloat()
                player.pivotY = player.height.toFloat()
                // Shrink the player towards the bottom end corner of the screen.
                val defaultPlayerWindowTopOffset =
                    (1 - getFloatResource(HudOverlayDimens.playerWindowHeightRatio)) * root.height
                // For instance, with a root 1920 wide, a width ratio of 0.4 and a 48 px margin,
                // the start offset is 0.6 × 1920 = 1152 and the scale is (1152 − 48) / 1920 =
                // 0.575; the window then moves 48 px left and up by the top offset.
                val defaultPlayerWindowStartOffset =
                    (1 - getFloatResource(HudOverlayDimens.playerWindowWidthRatio)) * root.width
                val rightOffset = getDimension(HudOverlayDimens.playerWindowEndMargin)
                // Start fades in the info views, end makes the shrunken player tappable and shows
                // close, and cancel restores touch handling and hides close.
                animateTransform(
                    (defaultPlayerWindowStartOffset - rightOffset) / root.width,
                    -rightOffset,
                    -defaultPlayerWindowTopOffset,
                    { animateTextOut() },
                    { animateOpenEnd() },
                    { hideHeroLogo() },
                )
            }
        } else {
            binding.viewPlayer.fadeOut()
            listOfNotNull(
                binding.rails.root,
                binding.accessibilityText,
                binding.secondaryButton,
            ).fadeInAll()
        }
    }

    /**
     * Used as the open animation's cancel callback, so an interrupted open still leaves the player
     * handling touch.
     */
    private fun FragmentNbaBinding.hideHeroLogo() {
        viewPlayer.attachTouchListener()
        closeButton?.isVisible = false
    }

    /**
     * Fades the info views in over 500 ms; the subtitle is included only when its text is not
     * blank, so an empty subtitle stays hidden.
     */
    private fun FragmentNbaBinding.animateTextOut() {
        listOfNotNull(
            title,
            subtitle.takeIf { it?.text.isNotNullOrBlank() },
            gradientView,
            descriptionText,
            playButton,
            rails.root,
        ).fadeInAll(500L)
    }

    private fun getDimension(id: Int) = resources.getDimensionPixelSize(id).toFloat()

    private fun getFloatResource(id: Int) = ResourcesCompat.getFloat(resources, id)

    private fun FragmentNbaBinding.animateOpenEnd() {
        // A tap on the shrunken player closes the overlay; fadeOutViews clears this again on hide.
        viewPlayer.setOnClickListener { viewModel.exitNba() }
        closeButton?.fadeIn()
    }

    private fun hideNba() {
        with(binding) {
            // The branch depends on whether the layout has a close button, not on device type as
            // in animateOpen.
            if (closeButton != null) {
                // End and cancel share one action, so an interrupted close still reattaches the
                // player's touch listener.
                val onEnd = { releasePlayer() }
                animateTransform(
                    1f,
                    0f,
                    0f,
                    { fadeOutViews() },
                    onEnd,
                    onEnd,
                )
            } else {
                // Layouts without a close button reverse the mobile open by cross-fading.
                listOfNotNull(
                    rails.root,
                    accessibilityText,
                    secondaryButton,
                ).fadeOutAll()
                viewPlayer.fadeIn()
            }
        }
    }

    private fun FragmentNbaBinding.fadeOutViews() {
        // Cleared first so taps on the growing player no longer exit the overlay.
        viewPlayer.setOnClickListener(null)
        closeButton?.fadeOut()
        listOfNotNull(
            title,
            subtitle,
            gradientView,
            descriptionText,
            playButton,
            rails.root,
        ).fadeOutAll(500L)
    }

    private fun FragmentNbaBinding.releasePlayer() {
        viewPlayer.attachTouchListener()
    }

    /**
     * Targets are absolute values reached from the view's current state, so a transform started
     * mid-way continues from wherever the player is. Scale 1 with zero translation restores full
     * size.
     */
    private fun animateTransform(
        scale: Float,
        translateXPosition: Float,
        translateYPosition: Float,
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onCancel: () -> Unit,
    ) {
        val propertyScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, scale)
        val propertyScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)
        val propertyTranslationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translateXPosition)
        val propertyTranslationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translateYPosition)
        // Cancelling the previous animator runs its onCancel and then its onEnd callback before
        // the new one starts.
        currentAnimator?.cancel()
        currentAnimator = ObjectAnimator
            .ofPropertyValuesHolder(binding.viewPlayer, propertyScaleX, propertyScaleY, propertyTranslationX, propertyTranslationY)
            .apply {
                duration = 500L
                addListener(onStart = { onStart() })
                addListener(onEnd = { onEnd() })
                addListener(onCancel = { onCancel() })
                interpolator = DecelerateInterpolator()
            }
        currentAnimator?.start()
    }

    private fun loadChannelLogo(channelLogoUrl: String?) {
        // The view is hidden only for a null URL; an empty string keeps it visible.
        binding.channelLogo?.isVisible = channelLogoUrl != null
        channelLogoUrl ?: return

        // The Coil flag chooses between the shared Coil loader and the other image framework, each
        // loading straight into the view.
        if (featureFlags.isEnabled(FeatureFlag2.Coil)) {
            binding.channelLogo?.let {
                val request = ImageRequest.Builder(it.context)
                    .data(channelLogoUrl)
                    .target(it)
                    .build()
                SingletonImageLoader.get(it.context).enqueue(request)
            }
        } else {
            binding.channelLogo?.let {
                // Logo size in dp passed to the request builder.
                val defaultSize = 75
                val builder = LogoImageRequestBuilder(it).apply {
                    setUrl(channelLogoUrl)
                    setSize(Dp(defaultSize))
                }
                val imageLoader = it.imageLoaderFor()
                // When the builder holds no URL, nothing is loaded and a diagnostic line is logged
                // instead.
                builder.url?.let { url ->
                    val params = ImageFrameworkParams(
                        callbacks = builder.callbacks,
                        loaderConfig = builder.config,
                        fallback = builder.error,
                        placeholder = builder.fallback,
                    )
                    imageLoader.loadUrl(it, builder.placeholder, url, params)
                } ?: Log2.log {
                    "Logo url is null.\n${builder.logMissingLogoUrl()}"
                }
            }
        }
    }

    private fun bindRating(
        ratingPercentage: Int?,
        ratingIconUrl: String?,
        ratingTextView: TextView?,
        ratingIconView: ImageView?,
    ) {
        // A rating shows only when the percentage is above zero and an icon URL is present; for 87
        // with an icon URL the text reads "87%", while 0, a null value or a missing URL hides both
        // views.
        val isRatingAvailable = ratingPercentage != null &&
            ratingPercentage > 0 &&
            ratingIconUrl.isNotNullOrEmpty()

        if (isRatingAvailable) {
            ratingTextView?.text = String.format("%s%s", ratingPercentage.toString(), "%")
            if (featureFlags.isEnabled(FeatureFlag2.Coil)) {
                ratingIconView?.let {
                    val request = ImageRequest.Builder(it.context)
                        .data(ratingIconUrl)
                        .target(it)
                        .build()
                    SingletonImageLoader.get(it.context).enqueue(request)
                }
            } else {
                ratingIconView?.let {
                    val builder = LogoImageRequestBuilder(it).apply {
                        setUrl(ratingIconUrl)
                        // Rating icons are requested at 12 dp.
                        setSize(Dp(12))
                    }
                    val imageLoader = it.imageLoaderFor()
                    builder.url?.let { url ->
                        val params = ImageFrameworkParams(
                            callbacks = builder.callbacks,
                            loaderConfig = builder.config,
                            fallback = builder.error,
                            placeholder = builder.fallback,
                        )
                        imageLoader.loadUrl(it, builder.placeholder, url, params)
                    } ?: Log2.log {
                        "Logo url is null.\n${builder.logMissingLogoUrl()}"
                    }
                }
            }

            ratingTextView?.isVisible = true
            ratingIconView?.isVisible = true
        } else {
            ratingTextView?.isVisible = false
            ratingIconView?.isVisible = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Returning the player to full size whenever the fragment pauses, whatever the current
        // open state.
        hideNba()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Steps must run in this order: the tracker needs the view lifecycle owner and binding,
        // the adapter needs the tracker, and setupPager needs the adapter. Flows are collected
        // only while the view is started.
        super.onViewCreated(view, savedInstanceState)

        if (nbaEnabled.not()) return

        bindClickListeners()
        impressionTracker = createImpressionTracker(this)
        railsAdapter = createRailsAdapter(this)
        setupPager()
        viewModel.infoState.collectWhenStarted(
            owner = viewLifecycleOwner,
        ) { handleState(it) }
        viewModel.isNbaOpenState.collectWhenStarted(
            owner = viewLifecycleOwner,
            action = ::onOpenNbaChanged,
        )
    }

    companion object {
        /**
         * Reads viewLifecycleOwner, so it is valid only once the view exists.
         */
        private fun createImpressionTracker(fragment: NbaFragment): ImpressionTracker =
            fragment.viewImpressionTrackerFactory.create(fragment.viewLifecycleOwner, fragment.binding.rails.pagerRails)

        private fun createRailsAdapter(fragment: NbaFragment): FanCriticRating4 =
            FanCriticRating4(
                labels = fragment.labels,
                featureFlags = fragment.featureFlags,
                impressionTracker = fragment.impressionTracker,
                onAssetClicked = {
                        nbaAsset: NbaAsset,
                        position: Int?,
                    ->
                    fragment.viewModel.onNbaAssetClick(nbaAsset, position)
                },
                onAssetShown = { nbaAsset ->
                    fragment.viewModel.onNbaAssetVisible(nbaAsset)
                },
            )

        /**
         * Maps a tab to the matching list in the latest rails; the when covers all three rail
         * types, so each tab gets a list, which may be null.
         */
        private fun NbaTab.getRailAssets(
            nbaRail: NbaRails,
        ): List<NbaAsset>? =
            when (nbaSelectedTab) {
                RailType.MORE_EPISODES -> nbaRail.moreEpisodesAssets
                RailType.CONTINUE_WATCHING -> nbaRail.continueWatchingAssets
                RailType.MY_STUFF -> nbaRail.watchListAssets
            }

        private fun isNbaFlagEnabled(fragment: NbaFragment): Boolean {
            return fragment.featureFlags.isEnabled(FeatureFlag2.Nba)
        }
    }
}
