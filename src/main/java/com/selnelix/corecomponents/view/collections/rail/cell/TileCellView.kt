/*
 * Binds a collection asset model into a rail tile: the accessibility description, title, badges,
 * image, channel logo, rating, live badge, progress bar and download and CyviZa views, each found
 * among the children by id. The four-argument bindAsset stores an update type and a cell size,
 * then the two-argument bindAsset picks either bindImage or bindSeriesOrProgramme. The stored
 * update type later decides whether the tile image and the channel logo presenter are set up at
 * all. Presenters for the channel logo, CyviZa and download button are created once per child view
 * and reused across binds, and clearCell detaches or clears them and cancels a pending progress
 * update.
 */
package com.selnelix.corecomponents.view.collections.rail.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ap.AdPosition
import app.appinfo.DeviceInfo
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.target
import com.google.android.flexbox.FlexboxLayout
import com.selnelix.corecomponents.view.collections.CollectionCellSize
import com.selnelix.corecomponents.view.collections.ManhattanImageView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.corecomponents.view.widget.cyviza.CyviZaPresenter
import com.selnelix.corecomponents.view.widget.cyviza.view.CyviZaView
import com.selnelix.corecomponents.view.widget.manhattanChannelLogo.ManhattanChannelLogoImageView
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButton
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.persistence.image.ImageDiskStorage
import com.dortano.ui.core.R
import com.dortano.ui.core.TileLocation
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.components.logo.LogoImageView
import com.dortano.ui.core.validateContext
import app.imageloader.CallbackConfig
import app.imageloader.LogoImageRequestBuilder
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import features.FeatureFlag
import app.features.FeatureFlags
import fp.ChannelLogoLocation
import app.resources2.Dimens
import app.resources2.Drawables
import app.resources2.Ids
import app.resources2.Integers
import app.resources2.Strings
import io.applyContentStyle
import io.refreshContentItems
import io.setTextOrGone
import java.io.File
import javax.inject.Inject
import palette.Colors
import to.ChannelLogoPresenter

/**
 * Child views are looked up by id on each use, and nearly every lookup is null-tolerant, so a
 * layout without a given view just skips that step.
 */
abstract class TileCellView :
    BaseRailCell {

    /**
     * ALL_EXCEPT_IMAGE skips the tile image, ALL_EXCEPT_CHANNEL skips the channel logo presenter,
     * and ALL_EXCEPT_IMAGE_AND_CHANNEL skips both; see shouldShowImage and shouldShowChannelLogo.
     */
    enum class UpdateType {
        ALL, ALL_EXCEPT_IMAGE, ALL_EXCEPT_CHANNEL, ALL_EXCEPT_IMAGE_AND_CHANNEL
    }

    @Inject
    lateinit var channelLogoPresenterFactory: ChannelLogoPresenter.Factory

    @Inject
    lateinit var cyviZaPresenterFactory: CyviZaPresenter.CyviZaPresenterFactory

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var deviceInfo: DeviceInfo

    @Inject
    lateinit var labels: Labels

    /**
     * When null, bindChannelLogoPresenter never creates a presenter.
     */
    abstract val channelLogoLocation: ChannelLogoLocation?

    @Inject
    internal lateinit var shouldShowSLELiveBadgeUseCase: AdPosition
    
    /**
     * Read through getImageFile to find locally stored tile images for Variant1 tiles.
     */
    @Inject
    internal lateinit var imageDiskStorage: ImageDiskStorage


    /**
     * Set by the four-argument bindAsset; when null, loadTileImageUrl falls back to the view's
     * measured size.
     */
    protected var cellSize: CollectionCellSize? = null
    /**
     * The last runnable posted by setProgressValue, kept so clearCell can remove it before it
     * runs.
     */
    private var progressRunnable: Runnable? = null

    protected val contentTomatoSize: Int by lazy { resources.getDimensionPixelSize(Dimens.contentTomatoSize) }
    private val contentPadding: Int by lazy { resources.getDimensionPixelSize(Dimens.contentPadding) }
    private val maxTitleLines: Int by lazy { resources.getInteger(Integers.maxTitleLines) }
    private val contentMaxLines: Int by lazy { resources.getInteger(Integers.contentMaxLines) }
    private val backgroundDrawable: Drawable? by lazy { ContextCompat.getDrawable(context, Drawables.cellBackground) }
    protected open val contentFontSize: Float by lazy { resources.getDimension(Dimens.contentFontSize) }

    /**
     * Stays ALL until the four-argument bindAsset replaces it.
     */
    private var updateType = UpdateType.ALL

    /**
     * Looked up again on every access, not cached.
     */
    private val tileTitle: TextView?
        get() = findViewById(Ids.tileTitle)

    protected open val tileImage: ManhattanImageView?
        get() = findViewById(Ids.tileImage)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Reading backgroundDrawable here triggers its lazy load at construction time.
     */
    init {
        id = Ids.cellRoot
        background = backgroundDrawable
    }

    open fun createTouchListener(model: CollectionAssetUiModel, location: TileLocation): View.OnTouchListener? = null

    /**
     * The gradient and logo start hidden here; bindChannelLogo shows them again only for a usable
     * logo URL.
     */
    protected open fun bindImage(asset: CollectionAssetUiModel, location: TileLocation) {
        hideGradientAndLogo()
        applyTitle(asset, location)
        setPremiumBadgeVisible(asset.showPremiumBadge)
        when (location) {
            // Variant1 reads a stored file named after the provider variant id, for example "abc"
            // becomes "abc-imageUrl"; other locations use the default URL, falling back to the
            // title art URL when that is null or blank.
            TileLocation.Variant1 -> applyLocalTileImage(getImageFile("${asset.providerVariantId}-imageUrl"))
            else -> loadTileImageUrl(asset.images?.defaultUrl?.ifBlank { null } ?: asset.images?.titleArtUrl, null)
        }
    }

    /**
     * Every direct child is hidden first, so only views that the following calls make visible end
     * up shown.
     */
    protected open fun bindSeriesOrProgramme(asset: CollectionAssetUiModel, location: TileLocation) {
        hideAllChildren()
        bindCyviZa(asset)
        setPremiumBadgeVisible(asset.showPremiumBadge)
        loadTileImageUrl(asset.images?.titleArtUrl, null)
        applyTuneInBadge(asset)
    }

    /**
     * Returns without changing the image's visibility when the update type excludes the image or
     * the layout has no image view.
     */
    protected open fun loadTileImageUrl(imageUrl: String?, fallbackImageUrl: String?) {
        if (!shouldShowImage()) return
        val tileImage = tileImage ?: return
        // The literal text "null" in any letter case counts as no URL, so "NULL" leads to GONE
        // just like a real null.
        val resolvedImageUrl = imageUrl.takeUnless { it.equals("null", ignoreCase = true) }
        val imageVisibility = if (resolvedImageUrl.isNullOrBlank()) {
            View.GONE
        } else {
            // The stored cell size wins; otherwise a measured size is used if both sides are
            // positive, for example 300 by 170.
            val size = cellSize
            if (size != null) {
                loadTileImage(tileImage, resolvedImageUrl, fallbackImageUrl, size)
            } else if (width > 0 && height > 0) {
                loadTileImage(tileImage, resolvedImageUrl, fallbackImageUrl, CollectionCellSize(width, height))
            } else {
                // Not measured yet: load once the view has been laid out
                OneShotPreDrawListener.add(this) {
                    loadTileImage(tileImage, resolvedImageUrl, fallbackImageUrl, CollectionCellSize(width, height))
                }
            }
            // The image is made visible at once, even when its load is deferred to pre-draw.
            View.VISIBLE
        }
        tileImage.visibility = imageVisibility
    }

    private fun loadTileImage(imageView: ManhattanImageView, imageUrl: String, fallbackImageUrl: String?, cellSize: CollectionCellSize) {
        imageView.setImageUrl(imageUrl, fallbackImageUrl, cellSize)
    }

    /**
     * Also detaches the CyviZa presenter and clears the channel logo presenter, so the next bind
     * creates fresh ones.
     */
    open fun clearCell() {
        hideBadgeView()
        hideChannelLogoAndProgress()
        hideCyviZa()
    }

    /**
     * For Variant1 or Variant3 an episode shows its episode name; any other type, like the default
     * branch, shows the episode title when it is non-blank, else the title.
     */
    private fun applyTitle(asset: CollectionAssetUiModel, location: TileLocation) {
        when (location) {
            TileLocation.Variant2 -> setTitleText(asset.title)
            TileLocation.Variant4 -> setTitleText(asset.episodeName)
            TileLocation.Variant1, TileLocation.Variant3 -> {
                if (asset.type == ContentType.TYPE_ASSET_EPISODE) {
                    setTitleText(asset.episodeName)
                } else {
                    setTitleText(asset.title, asset.episodeTitle)
                }
            }
            else -> {
                setTitleText(asset.title, asset.episodeTitle)
            }
        }
    }

    private fun applyTuneInBadge(asset: CollectionAssetUiModel) {
        // Without tune-in badging nothing changes here, so the badge keeps whatever state
        // clearCell or hideAllChildren left.
        asset.badging?.tuneInBadging?.let { badge ->
            val backgroundColor = ContextCompat.getColor(validateContext(context), Colors.tuneInBadgeBackground)
            val textColor = ContextCompat.getColor(validateContext(context), Colors.tuneInBadgeText)
            findViewById<TextView>(Ids.tuneInBadge)?.apply {
                setBackgroundColor(backgroundColor)
                setTextOrGone(badge.formattedMessage)
                setTextColor(textColor)
            }
        }
    }

    protected fun setSeasons(seasons: String?) {
        findViewById<TextView>(Ids.seasons)?.setTextOrGone(seasons)
    }

    protected fun setSeasonEpisode(seasonEpisode: String?) {
        findViewById<TextView>(Ids.seasonEpisode)?.setTextOrGone(seasonEpisode)
    }

    protected fun setPreTimeInfo(preTimeInfo: String?) {
        findViewById<TextView>(Ids.preTimeInfo)?.setTextOrGone(preTimeInfo)
    }

    protected fun setTimeInfo(timeInfo: String?) {
        findViewById<TextView>(Ids.timeInfo)?.setTextOrGone(timeInfo)
    }

    protected fun setYear(year: String?, type: ContentType?) {
        findViewById<TextView>(Ids.year)?.apply {
            // Episodes always hide the year, whatever value is passed.
            if (type == ContentType.TYPE_ASSET_EPISODE) {
                isVisible = false
            } else {
                setTextOrGone(year)
            }
        }
    }

    fun setSizeText(size: String?) {
        findViewById<TextView>(Ids.sizeText)?.setTextOrGone(size)
    }

    protected fun setPremiumBadgeVisible(showPremiumBadge: Boolean) {
        findViewById<ImageView>(Ids.premiumBadge)?.isVisible = showPremiumBadge
    }

    /**
     * A non-blank episode title replaces the title; the line limit defaults to the maxTitleLines
     * resource.
     */
    protected fun setTitleText(title: String?, episodeTitle: String? = null, maxLines: Int = maxTitleLines) {
        tileTitle?.apply {
            if (episodeTitle.isNullOrBlank()) {
                setTextOrGone(title)
            } else {
                setTextOrGone(episodeTitle)
            }
            this.maxLines = maxLines
        }
    }

    /**
     * The gradient follows the argument, while the logo view is always made visible.
     */
    private fun setGradientVisible(showGradient: Boolean) {
        findViewById<View>(Ids.channelLogoGradient)?.isVisible = showGradient
        findViewById<LogoImageView>(Ids.channelLogo)?.isVisible = true
    }

    open fun bindChannelLogoPresenter(asset: CollectionAssetUiModel) {
        if (shouldShowChannelLogo()) {
            findViewById<ManhattanChannelLogoImageView>(Ids.manhattanChannelLogo)?.run {
                // A presenter is created only once per logo view, so later binds with another
                // asset keep the first one until clearCell clears it.
                if (presenter == null) {
                    channelLogoLocation?.let { presenter = channelLogoPresenterFactory.create(this, asset, it) }
                }
            }
        }
    }

    open fun bindChannelLogo(asset: CollectionAssetUiModel) {
        val channelLogoUrlLight = asset.channelLogoUrlLight
        // Null, blank, or any URL containing "nologo" in any letter case, for example "NoLogo",
        // skips the logo entirely.
        if (hasChannelLogo(channelLogoUrlLight)) {
            setGradientVisible(channelLogoUrlLight.isNotNullOrEmpty())
            val logoView = findViewById<LogoImageView>(Ids.channelLogo) ?: return
            // With the Coil flag on, the logo loads through the shared Coil loader, and the early
            // return keeps the other builder from also loading it.
            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                val imageLoader = SingletonImageLoader.get(logoView.context)
                val requestBuilder = ImageRequest.Builder(logoView.context)
                    .data(channelLogoUrlLight)
                    .target(logoView)
                // A failed load hides both gradient and logo, leaving the tile without a
                // half-shown logo area.
                requestBuilder.listener(object : ImageRequest.Listener {
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        hideGradientAndLogo()
                    }
                })
                imageLoader.enqueue(requestBuilder.build())
                return
            }
            // A failed logo load hides the gradient and logo, as with Coil.
            val logoRequest = LogoImageRequestBuilder(logoView)
            logoRequest.url = channelLogoUrlLight
            logoRequest.callbacks = CallbackConfig().apply { errorCallback = { hideGradientAndLogo() } }.build()
            logoRequest.load()
        }
    }

    protected fun setupContentLayout() {
        // Styling is applied before maxLine and refreshContentItems, so the items are rebuilt with
        // the new font size, padding and line limit.
        findViewById<FlexboxLayout>(Ids.contentFlexbox)?.apply {
            applyContentStyle(contentFontSize, contentPadding, R.font.regular, contentTomatoSize)
            maxLine = contentMaxLines
            refreshContentItems()
            visibility = View.VISIBLE
        }
    }

    fun setProgressValue(progressValue: Double?) {
        findViewById<ProgressBar>(Ids.progressBar)?.apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // Null, zero or negative values hide the bar right away; positive values are
            // truncated, so 42.9 becomes 42.
            if (progressValue != null && progressValue > 0) {
                val action = Runnable {
                    progress = progressValue.toInt()
                    visibility = View.VISIBLE
                }
                progressRunnable = action
                // Posting delays the update to the view's message queue; clearCell can cancel it
                // through progressRunnable.
                post(action)
            } else {
                isVisible = false
            }
        }
    }

    protected fun bindRating(ratingIconUrl: String?, ratingIconType: Rating.IconType?, ratingPercentage: String?) {
        // If either view is missing, it returns before changing any visibility.
        val ratingIconView = findViewById<NowTvImageView>(Ids.ratingIcon) ?: return
        val ratingTextView = findViewById<TextView>(Ids.ratingPercentage) ?: return
        // Icon and percentage are shown only together; if either is null or blank, both are
        // hidden.
        if (!ratingIconUrl.isNullOrBlank() && !ratingPercentage.isNullOrBlank()) {
            ratingIconView.setImageURI(ratingIconUrl)
            ratingTextView.text = context?.getString(Strings.ratingPercentage, ratingPercentage)
            // The percentage is shown next to the icon, so the description leaves it out
            val ratingDescription = when (ratingIconType) {
                // A null icon type gets the same label as Splat and Fresh.
                null, Rating.IconType.Splat, Rating.IconType.Fresh ->
                    labels.getFormattedString(LabelStringIds.criticRatingDescription, "RATING" to "")
                Rating.IconType.CertifiedFresh ->
                    labels.getFormattedString(LabelStringIds.adultCriticRatingDescription, "RATING" to "")
            }
            ratingIconView.contentDescription = "$ratingDescription, "
            ratingIconView.visibility = View.VISIBLE
            ratingTextView.visibility = View.VISIBLE
            return
        }
        ratingIconView.isVisible = false
        ratingTextView.isVisible = false
    }

    /**
     * The start time is compared with the current time in milliseconds, so a LIVE item starting
     * 1000 ms from now gets empty text, and an empty text hides the badge.
     */
    private fun getLiveBadgeText(displayStartTime: Long?, type: AdPosition.Type): String {
        return when (type) {
            AdPosition.Type.LIVE -> {
                val currentTime = System.currentTimeMillis()
                when {
                    displayStartTime != null && currentTime < displayStartTime -> ""
                    // A LIVE item without a start time also gets empty text.
                    displayStartTime != null -> labels.getFormattedString(LabelStringIds.badgeLive)
                    else -> ""
                }
            }
            AdPosition.Type.REPLAY -> labels.getFormattedString(LabelStringIds.badgeReplay)
            AdPosition.Type.NONE -> ""
        }
    }


    protected fun bindLiveBadge(eventStage: String?, airingType: String?, displayStartTime: Double?, accessibilityLabel: String?) {
        // The injected use case maps the event stage and airing type to LIVE, REPLAY or NONE.
        val type = shouldShowSLELiveBadgeUseCase(AdPosition.Request(eventStage, airingType))
        findViewById<TextView>(Ids.liveBadge)?.apply {
            // The double start time is truncated to whole milliseconds before the comparison.
            val text = getLiveBadgeText((displayStartTime)?.toLong(), type)
            isVisible = text.isNotEmpty()

            // Text colour comes from a theme attribute, and the view is selected only for LIVE,
            // even while its text is still empty.
            if (type == AdPosition.Type.LIVE) {
                val typedValue = TypedValue()
                validateContext(context).theme.resolveAttribute(StyleableIds.liveBadgeTextColor, typedValue, true)
                setTextColor(typedValue.data)
                isSelected = true
            } else {
                val typedValue = TypedValue()
                validateContext(context).theme.resolveAttribute(StyleableIds.badgeTextColor, typedValue, true)
                setTextColor(typedValue.data)
                isSelected = false
            }

            this.text = text

            // The description is only updated when the badge is visible; a hidden badge keeps its
            // previous description.
            if (isVisible) {
                applyViewType(AccessibilityViewType.Button)
                (this.text.toString() + ", " + accessibilityLabel + ", ").also { contentDescription = it }
            }
        }
    }

    fun bindDownloadButton(asset: CollectionAssetUiModel) {
        findViewById<ManhattanDownloadButton>(Ids.downloadButton)?.apply {
            // A presenter is made only when the asset has an open-drawer action; without one, the
            // two presenter calls below do nothing.
            if (presenter == null) {
                asset.openDrawerAction?.let {
                    presenter = manhattanDownloadButtonPresenterFactory.create(this, it, null, null)
                }
            }
            presenter?.bindAsset(asset)
            presenter?.setOptionsHidden(!asset.showMoreOption)
        }
    }

    fun bindCyviZa(asset: CollectionAssetUiModel, fromDownloadUpdate: Boolean = false, isDownloading: Boolean = false) {
        findViewById<CyviZaView>(Ids.cyviZa)?.apply {
            // One presenter per badge view is reused across binds; hideCyviZa detaches
            // it.
            if (presenter == null) {
                presenter = cyviZaPresenterFactory.create(this)
            }
            presenter?.setAsset(asset, fromDownloadUpdate, isDownloading)
        }
    }

    protected fun hideCyviZa() {
        findViewById<CyviZaView>(Ids.cyviZa)?.apply {
            detachPresenter()
            isVisible = false
        }
    }

    /**
     * Resolves a name to a file in image disk storage; applyLocalTileImage then loads that file.
     */
    protected fun getImageFile(name: String): File = imageDiskStorage.getImageFile(name)

    private fun hasChannelLogo(value: String?) =
        !value.isNullOrBlank() && !value.contains("nologo", true)

    private fun applyLocalTileImage(imageFile: File) {
        tileImage?.setLocalImage(imageFile)
    }

    /**
     * Only direct children are hidden; nested views inherit this through their parent.
     */
    private fun hideAllChildren() {
        (0 until childCount).forEach { index ->
            getChildAt(index)?.isGone = true
        }
    }

    private fun hideGradientAndLogo() {
        findViewById<View>(Ids.channelLogoGradient)?.isGone = true
        findViewById<LogoImageView>(Ids.channelLogo)?.isGone = true
    }

    /**
     * The progress bar itself is not hidden here; only its pending update is removed.
     */
    private fun hideChannelLogoAndProgress() {
        findViewById<ManhattanChannelLogoImageView>(Ids.manhattanChannelLogo)?.apply {
            clearPresenter()
            isGone = true
        }
        findViewById<ProgressBar>(Ids.progressBar)?.apply {
            removeCallbacks(progressRunnable)
        }
    }

    private fun hideBadgeView() {
        findViewById<TextView>(Ids.tuneInBadge)?.isGone = true
    }

    /**
     * Both values are stored before delegating, so overrides and the shouldShow checks see the new
     * ones.
     */
    fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation, updateType: UpdateType = UpdateType.ALL, cellSize: CollectionCellSize?) {
        this.updateType = updateType
        this.cellSize = cellSize
        bindAsset(asset, location)
    }

    /**
     * The bind that tiles override (the PDP tiles size their texts after it); the update type and
     * cell size are the last ones given to the four-argument bind.
     */
    open fun bindAsset(asset: CollectionAssetUiModel, location: TileLocation) {
        // The tag joins rail title and asset id with no separator.
        tag = asset.railTitle + asset.id
        // Falls back from accessibility label to title to series name; if all are null the
        // description starts with just ", ".
        val accessibilityLabel = asset.accessibilityLabel ?: asset.title ?: asset.seriesName
        var description = (accessibilityLabel ?: "") + ", "
        // A sponsor phrase is added only when there is both an item channel logo URL and a channel
        // name.
        if (asset.itemChannelLogoUrl.isNotNullOrEmpty() && asset.channelName != null) {
            val sponsorText = labels.getFormattedString(
                LabelStringIds.sponsoredBy,
                "sponsorName" to (asset.channelName ?: "")
            )
            description = description + sponsorText + ", "
        }
        // The age rating is added only with its feature flag on and non-empty rating text, each
        // part ending in ", ".
        if (featureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles) && asset.ageRatingText.isNotNullOrEmpty()) {
            asset.ageRatingText?.let { ageRatingText ->
                val certificateText = labels.getFormattedString(
                    LabelStringIds.ageRatingCertificate,
                    "CERTIFICATE" to ageRatingText
                )
                description = description + certificateText + ", "
            }
        }
        contentDescription = description
        applyViewType(AccessibilityViewType.Button)
        // Series and programmes with a title art URL take the series path unless the location is
        // Variant1; everything else binds through bindImage.
        if (asset.images?.titleArtUrl.isNullOrBlank() || location == TileLocation.Variant1 || (asset.type != ContentType.TYPE_CATALOGUE_SERIES && asset.type != ContentType.TYPE_ASSET_PROGRAMME)) {
            bindImage(asset, location)
        } else {
            bindSeriesOrProgramme(asset, location)
        }
    }

    /**
     * The details the PDP duration, channel and playlist tiles bind last, after their texts are
     * sized: the watched progress, the download button and the availability badge.
     */
    fun bindAssetDetails(asset: CollectionAssetUiModel) {
        // Progress, download button and CyviZa are bound here, apart from the main bind.
        setProgressValue(asset.progress)
        bindDownloadButton(asset)
        bindCyviZa(asset)
    }

    protected fun setTextSizeFromDimen(textView: TextView, dimen: Int) {
        // The dimension is already in pixels, so it is applied in PX units to avoid scaling it a
        // second time.
        textView.setTextSize(COMPLEX_UNIT_PX,
            textView.resources.getDimension(dimen)
        )
    }

    /**
     * True for ALL and ALL_EXCEPT_IMAGE.
     */
    protected fun shouldShowChannelLogo() =
        updateType != UpdateType.ALL_EXCEPT_CHANNEL && updateType != UpdateType.ALL_EXCEPT_IMAGE_AND_CHANNEL

    /**
     * True for ALL and ALL_EXCEPT_CHANNEL.
     */
    private fun shouldShowImage() =
        updateType != UpdateType.ALL_EXCEPT_IMAGE && updateType != UpdateType.ALL_EXCEPT_IMAGE_AND_CHANNEL
}
