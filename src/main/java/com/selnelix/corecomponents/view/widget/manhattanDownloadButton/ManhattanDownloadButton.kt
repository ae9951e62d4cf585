/*
 * A download button view that a ManhattanDownloadButtonPresenter drives through
 * ManhattanDownloadButtonView. Clicks go to the presenter's onDownloadClick, and the presenter
 * calls back state methods that swap the badge icon, progress bar and circle icon, plus text
 * methods that set the title from injected Labels. The view observes its view-tree LifecycleOwner,
 * added at once if already attached or otherwise on first attach. When that owner is destroyed,
 * the view unregisters itself, clears the presenter and drops it. A compact flag set by
 * applyCompactLayout decides which background updateBackground applies.
 */
package com.selnelix.corecomponents.view.widget.manhattanDownloadButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.accessibility.ui.extensions.AccessibilityViewType
import com.dortano.feature.accessibility.ui.extensions.applyViewType
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.ui.binding2.DownloadButtonBinding
import javax.inject.Inject
import app.resources2.DimenRes
import app.resources2.DrawableRes

@Instrumented
class ManhattanDownloadButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : InjectableDownloadButtonLayout(context, attributeSet, defStyleAttr),
    ManhattanDownloadButtonView,
    DefaultLifecycleObserver {

    @Instrumented
    companion object

    /**
     * lateinit and injected, so it must be set before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var manhattanDownloadButtonPresenterFactory: ManhattanDownloadButtonPresenter.PresenterFactory

    private val binding = DownloadButtonBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Becomes true only in applyCompactLayout and is never reset here; updateBackground reads it.
     */
    private var compact = false

    /**
     * Read by resolveLabel and setAccessibilityDescription, so injection must happen before any
     * text or description call.
     */
    @Inject
    lateinit var labels: Labels

    var presenter: ManhattanDownloadButtonPresenter? = null

    init {
        // Clicks are ignored while no presenter is set.
        setOnClickListener { presenter?.onDownloadClick() }
        visibility = View.GONE
        // A newly constructed view is normally not attached yet, so the listener path runs; it
        // removes itself on the first attach, so the observer is added only once.
        if (isAttachedToWindow) findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this) else addOnAttachStateChangeListener(
            object :
                View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    this@ManhattanDownloadButton.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this@ManhattanDownloadButton)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            }
        )
    }

    /**
     * The diameter arrives as a dimension resource id and is resolved to pixels, while the left
     * margin is already in pixels. The cast requires the icon to sit in a ConstraintLayout.
     */
    private fun applyCircleIconLayout(diameterDimen: Int, leftMarginPixels: Int) = binding.downloadButtonCircleIcon.apply {
        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = resources.getDimensionPixelSize(diameterDimen)
        layoutParams.height = resources.getDimensionPixelSize(diameterDimen)
        layoutParams.leftMargin = leftMarginPixels
        this.layoutParams = layoutParams
    }

    /**
     * The cast requires the icon wrapper's params to support margins.
     */
    private fun applyIconsMargin(marginsDimen: Int) = binding.iconsWrapper.apply {
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = resources.getDimensionPixelSize(marginsDimen)
        this.layoutParams = layoutParams
    }

    override fun getAppContext(): Context {
        return context
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    private fun resolveLabel(label: Int): String {
        return labels.getFormattedString(label)
    }

    override fun showRemoveLabel() {
        setText(LabelStringIds.downloadRemove)
    }

    override fun showDownloadIcon() {
        setIcon(DrawableRes.downloadIcon)
    }

    override fun showExpiredIcon() {
        setIcon(DrawableRes.expiredIcon)
        // Resource id 0 removes the background entirely.
        setBackgroundResource(0)
    }

    /**
     * This view must already have layout params, since their width is written directly. The
     * background is not changed here; a later updateBackground clears it because compact is now
     * true.
     */
    override fun applyCompactLayout() {
        binding.titleView.visibility = View.GONE
        layoutParams.width = resources.getDimensionPixelSize(DimenRes.compactButtonWidth)
        applyIconsMargin(DimenRes.compactIconsMargin)
        compact = true
    }

    /**
     * Hides the title like the compact layout does, but keeps the width and leaves the compact
     * flag unchanged.
     */
    override fun showIconOnly() {
        binding.titleView.visibility = View.GONE
        applyIconsMargin(DimenRes.compactIconsMargin)
    }

    /**
     * The badge becomes INVISIBLE rather than GONE, so it keeps its space and the layout does not
     * shift while progress shows.
     */
    private fun showProgressIndicator() {
        binding.badgeView.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.downloadButtonCircleIcon.visibility = View.VISIBLE
    }

    private fun setCircleIcon(iconRes: Int) {
        binding.downloadButtonCircleIcon.setImageResource(iconRes)
    }

    private fun setIcon(iconRes: Int) {
        binding.badgeView.setImageResource(iconRes)
    }

    private fun setText(labelRes: Int) {
        binding.titleView.text = resolveLabel(labelRes)
    }

    override fun updateBackground() {
        if (compact) {
            setBackgroundResource(0)
        } else {
            setBackgroundResource(DrawableRes.downloadButtonBackground)
        }
    }

    override fun resetProgress() {
        binding.progressBar.progress = 0f
    }

    /**
     * Undoes showProgressIndicator and zeroes the progress bar.
     */
    override fun showIdleState() {
        binding.badgeView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.downloadButtonCircleIcon.visibility = View.GONE
        setCircleProgressBarProgress(0f)
    }

    /**
     * The badge is made visible and progress hidden before the completed icon is placed on it.
     */
    override fun showCompletedState() {
        showIdleState()
        setIcon(DrawableRes.completedIcon)
    }

    override fun showWaitingText() {
        setText(LabelStringIds.downloadStateWaiting)
    }

    override fun showPendingText() {
        setText(LabelStringIds.downloadStatePending)
    }

    override fun showFailedText() {
        setText(LabelStringIds.failed)
    }

    override fun showCancelledText() {
        setText(LabelStringIds.downloadStateCancelled)
    }

    override fun showAvailableText() {
        setText(LabelStringIds.downloadStateAvailable)
    }

    /**
     * Unlike showDownloadReady, this uses a dedicated left margin for the circle icon.
     */
    override fun showInProgress() {
        applyCircleIconLayout(
            DimenRes.inProgressCircleIconSize,
            resources.getDimensionPixelSize(DimenRes.inProgressCircleIconMargin)
        )
        showProgressIndicator()
        setCircleIcon(DrawableRes.inProgressCircleIcon)
    }

    override fun showDownloadReady() {
        applyCircleIconLayout(DimenRes.downloadReadyCircleIconSize, 0)
        showProgressIndicator()
        setCircleIcon(DrawableRes.downloadReadyCircleIcon)
    }

    /**
     * The background follows the compact flag: none when compact, the button background otherwise.
     */
    override fun showDownloaded() {
        setIcon(DrawableRes.downloadedIcon)
        updateBackground()
    }

    override fun setCircleProgressBarProgress(progress: Float) {
        binding.progressBar.progress = progress
    }

    /**
     * The description joins the button label, asset name, season and episode label, and duration.
     * A duration not ending in "h" has its letters swapped for the duration-unit label; for
     * example "45m" collects "m" and becomes "45" followed by that label. "2h" is left as is, and
     * a null duration skips the block because the comparison with false fails.
     */
    override fun setAccessibilityDescription(
        assetName: String?,
        seasonNum: Int?,
        episodeNum: Int?,
        duration: String?
    ) {
        var newDuration = duration
        if (newDuration?.endsWith("h") == false) {
            val newDurationAccessibilityLabel =
                labels.getFormattedString(LabelStringIds.durationUnitLabel)

            val onlyLetters = StringBuilder()
            for (c in newDuration) {
                if (Character.isLetter(c)) {
                    onlyLetters.append(c)
                }
            }

            newDuration = newDuration.replace(onlyLetters.toString(), newDurationAccessibilityLabel)
        }
        // The season and episode numbers fill the seasonNumber and episodeNumber placeholders of
        // the label.
        val episodeDescription = labels.getFormattedString(
            LabelStringIds.seasonEpisodeLabel,
            "seasonNumber" to seasonNum.toString(),
            "episodeNumber" to episodeNum.toString()
        )

        with(binding.root) {
            contentDescription = labels.getFormattedString(LabelStringIds.downloadButtonLabel) +
                ", " + assetName + ", " + episodeDescription + " " + newDuration + " "
            applyViewType(AccessibilityViewType.Button)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Clearing the presenter here ties its lifetime to the owner's lifecycle, not just to window
     * attachment.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
        presenter?.clear()
        presenter = null
    }
}
