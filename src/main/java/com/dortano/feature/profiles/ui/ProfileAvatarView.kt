/*
 * A circular profile avatar view that loads an avatar image and draws a two-colour gradient behind
 * it. It can also show a persona badge label and a lock icon, which share one badge container. The
 * lateinit fields are filled by injection and read in bindAvatar. The background tint is set once,
 * at construction, from a styled attribute. On each measure pass the badge text size and padding
 * are picked from width breakpoints, and the view is measured again with them. setProgress fades
 * the gradient layer, and bindAvatar resets it to fully transparent.
 */
package com.dortano.feature.profiles.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import avatars.AvatarFallbackProvider
import colors.resolveColor
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityEnabled
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.core.ThemeUtils
import com.dortano.ui.core.util.extensions.dp
import com.dortano.ui.core.util.extensions.px
import com.dortano.ui.labels.LabelKeys
import com.dortano.ui.labels.LabelProvider
import dagger.hilt.android.AndroidEntryPoint
import databinding.ProfileAvatarBinding
import app.features.FeatureFlag
import app.features.FeatureFlags
import imageoptions.LoadCallbacks
import imageoptions.Placeholder
import images.ImageLoadOptions
import images.ImageLoader
import imagesize.ImageSize
import javax.inject.Inject
import theme.ColorTokens

@AndroidEntryPoint
class ProfileAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseAvatarView(context, attrs, defStyle) {

    @Inject
    lateinit var labels: LabelProvider

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var avatarFallbackProvider: AvatarFallbackProvider

    /**
     * Inflated into this view while the object is being constructed, before the init block reads
     * binding.circleView.
     */
    private val binding = ProfileAvatarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Lazy, so the theme is only looked up when updateBackgroundTint first needs a colour. Because
     * that runs once, from init, only one of the two colours is resolved per instance.
     */
    private val backgroundNavColor by lazy {
        ThemeUtils.currentTheme(context).resolveColor(ColorTokens.backgroundNav)
    }

    private val backgroundSelectionColor by lazy {
        ThemeUtils.currentTheme(context).resolveColor(ColorTokens.backgroundSelection)
    }

    /**
     * Setting either badge flag recomputes the container's visibility from both flags. For
     * example, showBadge = false while the lock is visible keeps the container shown.
     */
    private var showBadge: Boolean
        get() = binding.lblBadge.isVisible
        set(value) {
            binding.lblBadge.isVisible = value
            binding.containerBadge.isVisible = value || showLockBadge
        }
    var showLockBadge: Boolean
        get() = binding.imgLock.isVisible
        set(value) {
            binding.imgLock.isVisible = value
            binding.containerBadge.isVisible = value || showBadge
        }

    /**
     * Centre of the circle in this view's coordinates. It is only meaningful after layout, because
     * left, top and the size are 0 before then.
     */
    val circleCenterX: Int get() = binding.circleView.left + binding.circleView.width / 2
    val circleCenterY: Int get() = binding.circleView.top + binding.circleView.height / 2

    // Text size in sp, paddings in dp
    private data class BadgeBreakpoint(
        val textSize: Float,
        val verticalPadding: Int,
        val horizontalPadding: Int
    )

    /**
     * linkedMapOf keeps insertion order, largest first, and onMeasure relies on that to take the
     * first threshold the width reaches. The 0 entry matches any non-negative width, so first()
     * finds an entry.
     */
    companion object {
        // Keyed by the minimum view width in dp, largest first
        private val breakpoints = linkedMapOf(
            100 to BadgeBreakpoint(14.0f, 5, 10),
            80 to BadgeBreakpoint(12.0f, 2, 5),
            0 to BadgeBreakpoint(8.0f, 2, 4)
        )
    }

    init {
        val styleables = R.styleable.ProfilesAvatarView
        // The attributes are read once and then recycled straight away.
        val attributes = context.obtainStyledAttributes(attrs, styleables, defStyle, 0)
        // Use a transparent background to blend in, otherwise use solid color
        updateBackgroundTint(
            attributes.getBoolean(
                R.styleable.ProfilesAvatarView_useTransparentBackground,
                false
            )
        )

        attributes.recycle()

        // Layout previews get a literal badge text, because bindAvatar skips the label lookup in
        // edit mode.
        if (isInEditMode) {
            binding.lblBadge.text = "kids"
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measured pixels are converted to dp. For example, a 90 dp view fails the 100 threshold
        // and matches 80: 12 sp text, 2 dp vertical and 5 dp horizontal padding.
        val viewSize = measuredWidth.dp(context)
        val breakpoint = breakpoints.entries.first { viewSize >= it.key }.value
        applyBreakpoint(breakpoint)

        // Measured a second time so the children are sized with the badge text size and padding
        // just applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun applyBreakpoint(breakpoint: BadgeBreakpoint) {
        // This TextView setter reads the value in sp.
        binding.lblBadge.textSize = breakpoint.textSize
        binding.containerBadge.setPadding(
            breakpoint.horizontalPadding.px(context),
            breakpoint.verticalPadding.px(context),
            breakpoint.horizontalPadding.px(context),
            breakpoint.verticalPadding.px(context)
        )
    }

    private fun createAvatarBackground(avatar: AvatarModel): Drawable? {
        // Returns null unless both colours parse. The secondary colour is the gradient's start and
        // the dominant colour its end.
        return avatar.secondaryColor.tryParseColor()?.let { secondaryColor ->
            avatar.dominantColor.tryParseColor()?.let { dominantColor ->
                createGradientDrawable(secondaryColor to dominantColor)
            }
        }
    }

    /**
     * An empty or malformed string gives null instead of throwing, because Color.parseColor throws
     * IllegalArgumentException for unknown colour strings.
     */
    private fun String.tryParseColor(): Int? = try {
        if (isNotEmpty()) {
            Color.parseColor(this)
        } else {
            null
        }
    } catch (_: IllegalArgumentException) {
        null
    }

    private fun createGradientDrawable(colors: Pair<Int, Int>): Drawable {
        // BL_TR runs the first colour from the bottom-left to the second at the top-right, and the
        // OVAL shape matches the circle.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            intArrayOf(colors.first, colors.second)
        )
        gradientDrawable.shape = GradientDrawable.OVAL
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return gradientDrawable
    }

    private fun updateBackgroundTint(useTransparentBackground: Boolean) {
        with(binding.circleView) {
            if (useTransparentBackground) {
                // Transparent mode tints with the nav background colour at 40% opacity. Solid mode
                // uses the selection colour at full opacity.
                alpha = 0.4f
                backgroundTintList = ColorStateList.valueOf(backgroundNavColor)
            } else {
                alpha = 1.0f
                backgroundTintList = ColorStateList.valueOf(backgroundSelectionColor)
            }
        }
    }

    fun setProgress(progress: Float) {
        binding.backgroundView.alpha = progress
    }

    @Suppress("DEPRECATION")
    fun bindAvatar(
        avatar: AvatarModel,
        personaType: PersonaModel.PersonaType?,
        hideBadge: Boolean = false,
        onLoaded: (() -> Unit)? = null
    ) {
        // Kid personas fall back to the kid resource, and every other type, including null, falls
        // back to the default. The same image is the placeholder while another image loads.
        val defaultImage = if (personaType == PersonaModel.PersonaType.Kid) {
            AvatarModel.Image.Resource(avatarFallbackProvider.kidAvatarResId())
        } else {
            AvatarModel.Image.Resource(avatarFallbackProvider.defaultAvatarResId())
        }
        if (!isInEditMode) {
            when (personaType) {
                PersonaModel.PersonaType.Kid -> {
                    binding.lblBadge.text =
                        labels.getLabel(LabelKeys.kidBadge)
                }
                PersonaModel.PersonaType.Teen -> {
                    binding.lblBadge.text =
                        labels.getLabel(LabelKeys.teenBadge)
                }
                else -> binding.lblBadge.text = null
            }
        }
        binding.lblBadge.setAccessibilityEnabled(false)
        // Kid badges show unless hideBadge is set. Teen badges also need the
        // TeenProfileTypeSelector flag. Other or null types hide the badge. Assigning this
        // property also updates the shared container.
        showBadge = when (personaType) {
            PersonaModel.PersonaType.Kid -> hideBadge.not()
            PersonaModel.PersonaType.Teen -> hideBadge.not() &&
                featureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector)
            else -> false
        }

        val image = avatar.image ?: defaultImage
        // onLoaded is called from the loader's onDone callback. Nothing runs on start.
        val options = ImageLoadOptions(
            completionCallbacks = LoadCallbacks(
                onStart = {},
                onDone = { onLoaded?.invoke() }
            ),
            placeholder = Placeholder(defaultImage.resId)
        )
        // A resource image is loaded directly. A URL image is loaded with ImageSize(176).
        when (image) {
            is AvatarModel.Image.Resource ->
                imageLoader.loadResource(binding.imgAvatar, image.resId, options)
            is AvatarModel.Image.Url ->
                imageLoader.loadUrl(binding.imgAvatar, ImageSize(176), image.url, options)
        }

        // Null when either colour fails to parse, which clears any gradient left from an earlier
        // bind.
        binding.backgroundView.background = createAvatarBackground(avatar)
        // Starts the gradient layer hidden, until a caller raises it through setProgress.
        setProgress(0.0f)
    }
}
