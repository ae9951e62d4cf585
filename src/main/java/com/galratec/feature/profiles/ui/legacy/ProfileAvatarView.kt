package com.galratec.feature.profiles.ui.legacy

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import avatars.ProfileAvatarStyleable
import app.config2.ValueProvider
import coil3.load
import coil3.request.error
import coil3.size.Dimension
import colorres.ColorResourceIds
import colors.ColorResolver
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityImportant
import com.dortano.ui.core.util.extensions.dpToPx
import com.dortano.ui.core.util.extensions.pxToDp
import com.dortano.ui.core.validateContext
import app.ui.size.Dp
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binding2.ImageRowBinding
import features.FeatureFlag
import app.features.FeatureFlags
import app.image.ErrorImage
import app.image.ImageCallbacks
import ui.image2.ImageFrameworkParams
import ui.image2.ImageLoaderImpl
import javax.inject.Inject

/**
 * View to display a profile avatar with a divider around the outside,
 * as well as an optional overlaid kids/teens badge or lock icon.
 *
 * To use this view, pass the profile details to [bindProfile] which will go handle updating this view.
 *
 * To show/hide the divider, use [setProgress].
 */
@Instrumented
class ProfileAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ProfileAvatarViewBase(context, attrs, defStyleAttr) {

    @Instrumented
    private data class BadgeBreakpoint(
        val textSize: Float,
        val verticalPadding: Int,
        val horizontalPadding: Int,
    )

    // Injects
    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var imageLoader: ImageLoaderImpl

    @Inject
    lateinit var avatarFallbackProvider: ValueProvider

    // Binding
    private val binding: ImageRowBinding =
        ImageRowBinding.inflate(LayoutInflater.from(context), this)

    // Lazy values
    private val backgroundSelectionColor by lazy {
        ColorResolver.getColor(validateContext(context), ColorResourceIds.selectionBackground)
    }

    private val backgroundNavColor by lazy {
        ColorResolver.getColor(validateContext(context), ColorResourceIds.navBackground)
    }

    companion object {
        /**
         * Keys are minimum widths in dp and must stay in descending order, because
         * findBreakpointForWidth takes the first match. The linkedMapOf call keeps that order.
         */
        private val BADGE_BREAKPOINTS = linkedMapOf(
            100 to BadgeBreakpoint(
                textSize = 14f,
                verticalPadding = 5,
                horizontalPadding = 10,
            ),
            80 to BadgeBreakpoint(
                textSize = 12f,
                verticalPadding = 2,
                horizontalPadding = 5,
            ),
            0 to BadgeBreakpoint(
                textSize = 8f,
                verticalPadding = 2,
                horizontalPadding = 4,
            ),
        )
    }

    private var showBadge: Boolean
        get() = binding.lblBadge.isVisible
        set(show) {
            binding.lblBadge.isVisible = show
            // The container stays visible while either the label or the lock icon is shown, so
            // hiding one must not hide the other.
            binding.containerBadge.visibility = if (show || showLockBadge) View.VISIBLE else View.GONE
        }

    var showLockBadge: Boolean
        get() = binding.imgLock.isVisible
        set(show) {
            binding.imgLock.isVisible = show
            // Mirrors showBadge: the container is gone only when neither the lock nor the label is
            // visible.
            binding.containerBadge.visibility = if (show || showBadge) View.VISIBLE else View.GONE
        }

    // Getters
    val circleCenterX: Int get() = binding.firstDivider.left + (binding.firstDivider.width / 2)

    val circleCenterY: Int get() = binding.firstDivider.top + (binding.firstDivider.height / 2)

    init {
        // We may have attribute(s), so get them in a typed array
        val styledAttrs = context.obtainStyledAttributes(attrs, ProfileAvatarStyleable.styleableAttrs, defStyleAttr, 0)
        // The attribute defaults to false, which gives the opaque selection tint. The typed array
        // must be recycled once it has been read.
        applyBackgroundTint(styledAttrs.getBoolean(ProfileAvatarStyleable.useTransparentBackground, false))
        styledAttrs.recycle()

        // The layout preview has no injected labels, so it shows a fixed placeholder text instead.
        if (isInEditMode) {
            binding.lblBadge.text = "kids"
        }
    }

    private fun createAvatarBackground(
        dominantColor: String,
        secondaryColor: String,
    ): Drawable? {
        // A blank or unparseable colour becomes null rather than an exception. If either colour
        // fails, there is no gradient, and the divider background is cleared to null.
        val secondaryColorAsInt = try {
            secondaryColor.takeIf { it.isNotEmpty() }?.let(Color::parseColor)
        } catch (e: IllegalArgumentException) {
            // Safe to ignore, but we check `secondaryColorAsInt` later and return null
            null
        }
        if (secondaryColorAsInt != null) {
            val dominantColorAsInt = try {
                dominantColor.takeIf { it.isNotEmpty() }?.let(Color::parseColor)
            } catch (e: IllegalArgumentException) {
                // Safe to ignore, but we check `dominantColorAsInt` later and return null
                null
            }
            if (dominantColorAsInt != null) {
                // The secondary colour goes first so it starts at the bottom-left and the dominant
                // colour ends at the top-right.
                return createGradientDrawable(secondaryColorAsInt to dominantColorAsInt)
            }
        }
        return null
    }

    private fun createGradientDrawable(colors: Pair<Int, Int>) = GradientDrawable(
        GradientDrawable.Orientation.BL_TR,
        intArrayOf(colors.first, colors.second),
    ).apply {
        shape = GradientDrawable.OVAL
        gradientType = GradientDrawable.LINEAR_GRADIENT
    }

    /**
     * Walks the entries in insertion order (100, 80, 0), so the first key not above the width
     * wins. For example, 90dp picks the 80 entry. The 0 key catches every non-negative width; a
     * negative width matches nothing and first() throws.
     */
    private fun findBreakpointForWidth(width: Int): BadgeBreakpoint = BADGE_BREAKPOINTS.entries
        .first { width >= it.key }
        .value

    private fun loadAvatarWithCoil(
        avatarResId: Int?,
        avatarImageUrl: String?,
        fallback: AvatarModel.Image.Resource,
        onLoaded: (() -> Unit)?,
    ) {
        // A URL wins over a resource id when both are given. The resource id is used only when
        // there is no URL, and the fallback is used when both are null.
        when {
            // Normal local asset
            avatarResId != null && avatarImageUrl == null -> {
                binding.imgAvatar.load(avatarResId) {
                    error(fallback.resId)
                    // onLoaded fires on failure as well as success, so callers waiting on it are
                    // always released once the load finishes.
                    listener(
                        onSuccess = { _, _ -> onLoaded?.invoke() },
                        onError = { _, _ -> onLoaded?.invoke() },
                    )
                }
            }

            // Normal network asset
            avatarImageUrl != null -> {
                binding.imgAvatar.load(avatarImageUrl) {
                    error(fallback.resId)
                    // Request the image at a fixed width of 200dp
                    size(Dimension(dpToPx(200, context)), Dimension.Undefined)
                    listener(
                        onSuccess = { _, _ -> onLoaded?.invoke() },
                        onError = { _, _ -> onLoaded?.invoke() },
                    )
                }
            }

            // Fallback for either missing `avatarImageUrl` or `avatarResId`.
            else -> {
                val fallbackDrawableId = fallback.resId
                binding.imgAvatar.load(fallbackDrawableId) {
                    listener(
                        onSuccess = { _, _ -> onLoaded?.invoke() },
                        onError = { _, _ -> onLoaded?.invoke() },
                    )
                }
            }
        }
    }

    private fun loadAvatarWithImageLoader(
        avatarResId: Int?,
        avatarImageUrl: String?,
        fallback: AvatarModel.Image.Resource,
        onLoaded: (() -> Unit)?,
    ) {
        // The same callbacks and error image are shared by all three branches. onLoaded runs
        // whether the load succeeds or fails.
        val imageWithFrameworkParams = ImageFrameworkParams(
            callbacks = ImageCallbacks(
                onSuccess = { onLoaded?.invoke() ?: Unit },
                onFailed = { onLoaded?.invoke() },
            ),
            error = ErrorImage(fallback.resId),
        )

        when {
            // Normal local asset
            avatarResId != null && avatarImageUrl == null -> {
                imageLoader.loadResource(binding.imgAvatar, avatarResId, imageWithFrameworkParams)
            }

            // Normal network asset
            avatarImageUrl != null -> {
                // This path requests a fixed size of 176, unlike the 200dp width on the Coil path.
                imageLoader.loadUrl(binding.imgAvatar, Dp(176), avatarImageUrl, imageWithFrameworkParams)
            }

            // Fallback for either missing `avatarImageUrl` or `avatarResId`.
            else -> {
                val fallbackDrawableId = fallback.resId
                imageLoader.loadResource(binding.imgAvatar, fallbackDrawableId, imageWithFrameworkParams)
            }
        }
    }

    private fun applyBadgeBreakpoint(breakpoint: BadgeBreakpoint) {
        binding.lblBadge.textSize = breakpoint.textSize
        binding.containerBadge.updatePadding(
            left = dpToPx(breakpoint.horizontalPadding, context),
            top = dpToPx(breakpoint.verticalPadding, context),
            right = dpToPx(breakpoint.horizontalPadding, context),
            bottom = dpToPx(breakpoint.verticalPadding, context),
        )
    }

    /**
     * The first measure gives a width to pick the badge text size and padding from. Changing those
     * alters the children's size, so a second measure is needed to take them into account.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // To update the label text size we will need to know how large the view is. We
        // will compute this after the first measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        applyBreakpointForMeasuredWidth(measuredWidth)
        // By the time we reach this point we will have a workable size, so we make sure to re-measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun applyBreakpointForMeasuredWidth(widthMeasureSpecSize: Int) {
        // measuredWidth is in px, but the breakpoint keys are in dp, so it is converted first.
        findBreakpointForWidth(widthMeasureSpecSize.pxToDp(context)).also {
            applyBadgeBreakpoint(it)
        }
    }

    /**
     * Applies the background tint.
     *
     * @param useTransparentBackground if set to true will apply a transparent tint.
     */
    fun applyBackgroundTint(useTransparentBackground: Boolean) {
        if (useTransparentBackground) {
            binding.firstDivider.alpha = 0.4f
            binding.firstDivider.backgroundTintList = ColorStateList.valueOf(backgroundNavColor)
        } else {
            binding.firstDivider.alpha = 1f
            binding.firstDivider.backgroundTintList = ColorStateList.valueOf(backgroundSelectionColor)
        }
    }

    /**
     * Update visibility of the divider (based on a progress between 0 and 1).
     */
    fun setProgress(progress: Float) {
        // Alpha should be within 0 to 1; 0 hides the divider and 1 shows it fully.
        binding.secondDivider.alpha = progress
    }

    fun bindProfile(
        avatarResId: Int?,
        avatarImageUrl: String?,
        dominantColor: String,
        secondaryColor: String,
        profileType: String?,
        hideBadge: Boolean = false,
        onLoaded: (() -> Unit)? = null,
    ) {
        val personaType = PersonaModel.PersonaType.fromName(profileType)

        // Only the Kid type uses the current fallback value; every other type, including null or
        // unknown, uses the default.
        val avatarFallback = when (personaType) {
            PersonaModel.PersonaType.Kid -> AvatarModel.Image.Resource(avatarFallbackProvider.current)
            else -> AvatarModel.Image.Resource(avatarFallbackProvider.default)
        }

        when {
            // We only update label text when not in edit mode. In any other mode we want to
            // reference the hardcoded default without requiring a translation from the database.
            isInEditMode -> {} // NOOP.
            // Types other than Kid and Teen clear the text, so a rebound view never keeps a stale
            // label.
            personaType == PersonaModel.PersonaType.Kid -> binding.lblBadge.text =
                labels.get(LabelStringIds.profileBadgeKids)

            personaType == PersonaModel.PersonaType.Teen -> binding.lblBadge.text =
                labels.get(LabelStringIds.profileBadgeTeen)

            else -> binding.lblBadge.text = null
        }

        // The label is hidden from accessibility services.
        binding.lblBadge.setAccessibilityImportant(false)

        // TODO: Why is there logic in this UI component to determine the visibility of elements?
        showBadge = !hideBadge && (
            personaType == PersonaModel.PersonaType.Kid ||
                (
                    personaType == PersonaModel.PersonaType.Teen &&
                        featureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector)
                    )
            )

        // The flag is read on every bind, so switching it changes the loader used for the next
        // bind.
        if (featureFlags.isEnabled(FeatureFlag.Coil)) {
            loadAvatarWithCoil(
                avatarResId,
                avatarImageUrl,
                avatarFallback,
                onLoaded,
            )
        } else {
            loadAvatarWithImageLoader(avatarResId, avatarImageUrl, avatarFallback, onLoaded)
        }

        // This replaces any background from a previous bind, including with null when the colours
        // are invalid.
        binding.secondDivider.background = createAvatarBackground(
            dominantColor = dominantColor,
            secondaryColor = secondaryColor,
        )

        // Defaults to alpha = 0
        setProgress(0f)
    }
}
