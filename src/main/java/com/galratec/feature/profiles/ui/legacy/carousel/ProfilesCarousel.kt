package com.galratec.feature.profiles.ui.legacy.carousel

import android.animation.Animator
import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config2.DimenResIds
import app.config2.ProfilesCarouselStyleable
import kotlin.math.abs
import androidx.core.os.ParcelCompat
import androidx.core.content.res.ResourcesCompat
import spacing.HorizontalSpacingDecoration
import databinding.ProfileAvatarBinding
import ui.binding2.RecyclerPagerBinding

/**
 * A polymorphic carousel component that adapts to different display sizes.
 *
 * On mobile devices, it presents items using a [ViewPager2] with scaling
 * between pages. On tablets, it switches to a horizontal
 * [RecyclerView] layout controlled by [ScrollControlLayoutManager].
 *
 * The component exposes a small API for interaction handling
 * (page changes, scroll position updates, view holder access) and keeps
 * layout, scaling, and scrolling concerns internal.
 *
 * XML attributes are applied through [ProfilesCarouselStyleable],
 * enabling declarative configuration while preserving runtime flexibility.
 */
class ProfilesCarousel(context: Context, attrs: AttributeSet?) :
    InjectableCarouselLayout(context, attrs) {

    /** Binding to the inflated carousel layout. */
    internal val binding: RecyclerPagerBinding =
        RecyclerPagerBinding.inflate(LayoutInflater.from(context), this);
    /**
     * Layout measurements kept across configuration changes; saved and restored through
     * SavedState.
     */
    private var state = State()

    /** Spacing between items, used by the tablet layout. */
    private var spacing = 0f

    /**
     * Last page reported to pageListener, so a reselection of the same page is not reported twice.
     */
    internal var currentPage: Int = 0
    /**
     * Held here because the mobile pager only receives it after its first layout, in
     * PagerSetupListener.
     */
    internal var adapter: ListAdapter<out Any, out RecyclerView.ViewHolder>? = null
    internal var focusListener: ((position: Int, positionOffset: Float) -> Unit)? = null
    internal var pageListener: ((page: Int) -> Unit)? = null
    private var pageTransformListener: ((viewHolder: RecyclerView.ViewHolder, progress: Float) -> Unit)? = null
    private var tabletLayoutListener: (() -> Unit)? = null
    /**
     * Mirrors the last setUserInputEnabled call; onInterceptTouchEvent reads it for both layouts.
     */
    private var userInputEnabled = true

    init {
        // Notify the tablet listener once the view has measured dimensions.
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutWaiter(this))

        // Apply custom XML attributes.
        readStyledAttributes(context, attrs, 0)
    }

    /**
     * Field order here must match writeToParcel and createFromParcel, which read and write
     * positionally as seven ints.
     */
    data class State(
        var lastOrientation: Int = 0,
        var portraitWidth: Int = 0,
        var portraitItemSpacing:Int = 0,
        var portraitNumberOfVisibleSpacers:Int = 0,
        var landscapeWidth:Int = 0,
        var landscapeItemSpacing:Int = 0,
        var landscapeNumberOfVisibleSpacers:Int = 0
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Write order is the read order in createFromParcel; adding a field means changing all
         * three in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(lastOrientation)
            dest.writeInt(portraitWidth)
            dest.writeInt(portraitItemSpacing)
            dest.writeInt(portraitNumberOfVisibleSpacers)

            dest.writeInt(landscapeWidth)
            dest.writeInt(landscapeItemSpacing)
            dest.writeInt(landscapeNumberOfVisibleSpacers)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<State> {
                override fun createFromParcel(parcel: Parcel): State {
                    return State(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt())
                }

                override fun newArray(size: Int): Array<State?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Reads XML attributes using [ProfilesCarouselStyleable] and
     * applies them to the layout and internal configuration.
     */
    private fun readStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The typed array must be recycled before leaving, which happens right after the only
        // read.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            ProfilesCarouselStyleable.ProfilesCarousel,
            defStyleAttr,
            0
        )

        // Spacing must be read before setupTablet runs below, since the decoration takes its value
        // once.
        spacing = typedArray.getDimension(ProfilesCarouselStyleable.ProfilesCarousel_spacing, spacing)

        typedArray.recycle()

        binding.apply {
            // Only one of the two views exists in a given layout, so exactly one setup normally
            // runs.
            viewPager?.let { pager -> setupMobile(pager) }
            recyclerView?.let { recyclerView -> setupTablet(recyclerView) }
        }
    }

    /** Configure pager for the mobile form factor. */
    private fun setupMobile(pager: ViewPager2) {
        // Don't attach animations or do anything fancy in design mode.
        if (pager.isInEditMode) return

        // Set carousel items to occupy a fraction of the ViewPager width.
        pager.offscreenPageLimit = 1
        val pageLeftAndRightWidthSpacing =
            ResourcesCompat.getFloat(pager.resources, DimenResIds.mobilePageWidth)

        // ViewPager2 keeps its RecyclerView as its first child; the cast fails if that ever
        // changes.
        val recyclerView = pager.getChildAt(0) as RecyclerView

        /*
         * Adjust layout measurements once the pager is laid out,
         * because padding and page sizing depend on final width.
         */
        pager.addOnLayoutChangeListener(
            PagerSetupListener(
                recyclerView,
                pager,
                this,
                pageLeftAndRightWidthSpacing,
            ),
        )
    }

    /** Attach layout manager and decoration for tablet layout. */
    private fun setupTablet(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = ScrollControlLayoutManager(context)
            // Spacing is truncated to whole pixels here, so 12.7 becomes 12.
            this.addItemDecoration(HorizontalSpacingDecoration(spacing.toInt()))
            binding.recyclerView?.setOnScrollChangeListener { recyclerView, x, y, oldX, oldY ->
                tabletLayoutListener?.invoke()
            }
        }
    }

    private fun resetTabletLayout() {
        binding.recyclerView?.invalidateItemDecorations()
    }

    /** Returns whether the mobile pager variant is being used. */
    private val isMobileLayout get() = binding.viewPager != null

    /** Report the transform progress of a page to the listener. */
    internal fun transformPage(
        recyclerView: RecyclerView,
        page: View,
        position: Float,
    ) {
        // Progress is 1 for the centred page and falls to 0 one page away.
        val progress = 1f - abs(position)
        // A page further than one page away gives a negative progress, clamped to 0; e.g. position
        // 1.5 gives -0.5, reported as 0.
        val progressWithinRange = progress.coerceIn(0f, 1f)
        val viewHolder = recyclerView.getChildViewHolder(page)
        if (viewHolder != null) {
            pageTransformListener?.invoke(viewHolder, progressWithinRange)
        }
    }

    /** Helper to safely access the underlying RecyclerView (pager or tablet). */
    private fun <R> withRecyclerView(action: RecyclerView.() -> R): R? {
        // The pager's inner RecyclerView is preferred; the tablet RecyclerView is only used when
        // there is no pager.
        val recyclerView = binding.viewPager?.getChildAt(0) as? RecyclerView
            ?: binding.recyclerView
            ?: return null
        return recyclerView.action()
    }

    /**
     * Returns null when the layout manager is not a LinearLayoutManager, which isPageVisible maps
     * to false.
     */
    private fun checkPositionVisible(position: Int, recyclerView: RecyclerView): Boolean? {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        return layoutManager?.let {
            val first =
                if (isMobileLayout) it.findFirstVisibleItemPosition() else it.findFirstCompletelyVisibleItemPosition()
            val last =
                if (isMobileLayout) it.findLastVisibleItemPosition() else it.findLastCompletelyVisibleItemPosition()
            position in first..last
        }
    }

    /** Resize pager height to fit a profile item with all optional views shown. */
    @SuppressLint("SetTextI18n")
    internal fun updatePagerHeight(pager: ViewPager2, avatarWidth: Int) {
        // A throwaway item, never attached, used only to measure the tallest possible item height.
        val heightItem = ProfileAvatarBinding.inflate(LayoutInflater.from(pager.context), pager, false)

        // Show all optional views with two-line text so the dummy layout gets the biggest height.
        heightItem.subtitleText.text = "w\nw"
        heightItem.subtitleText.setVisibility(View.VISIBLE)
        heightItem.titleText.text = "w\nw"
        heightItem.titleText.setVisibility(View.VISIBLE)
        heightItem.btnEditProfile.setVisibility(View.VISIBLE)

        heightItem.root.measure(
            View.MeasureSpec.makeMeasureSpec(avatarWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val maxHeight = heightItem.root.measuredHeight
        // A zero measurement leaves the height alone, and an equal height skips a needless layout
        // pass.
        if (maxHeight > 0 && pager.layoutParams.height != maxHeight) {
            pager.layoutParams.height = maxHeight
            pager.requestLayout()
        }
    }

    /** Locate a ViewHolder for the given item position. */
    private fun findViewHolder(position: Int, recyclerView: RecyclerView): RecyclerView.ViewHolder? {
        return recyclerView.findViewHolderForAdapterPosition(position)
    }

    /**
     * Provides access to the ViewHolder for a given item position within the
     * underlying RecyclerView used by the carousel.
     *
     * This is primarily intended for cases where the carousel internally uses
     * a [ViewPager2], which does not expose a `findViewHolder` API directly.
     * By resolving the internal RecyclerView, this method returns the
     * corresponding [RecyclerView.ViewHolder] or `null` if the position is not attached.
     *
     * Returns `null` if either the RecyclerView is unavailable or the item
     * is not currently bound.
     */
    fun findViewHolderAt(position: Int): RecyclerView.ViewHolder? {
        // Null when neither a pager nor a tablet RecyclerView is present.
        return withRecyclerView { findViewHolder(position, this) }
    }

    /**
     * Assigns an adapter to the carousel and forwards it to the underlying
     * RecyclerView in tablet layout.
     *
     * The adapter is also stored so the mobile pager can use it once it
     * is laid out.
     */
    fun setAdapter(adapter: ListAdapter<out Any, out RecyclerView.ViewHolder>) {
        this.adapter = adapter
        // The mobile pager gets the adapter later in PagerSetupListener, so setting it after that
        // layout does not reach the pager.
        binding.recyclerView?.adapter = adapter
    }

    /**
     * Registers a listener invoked while the carousel scrolls.
     *
     * @param listener Called with the item position and scroll offset (0–1).
     *                 Ignored on tablet layouts since they do not support
     *                 scroll position reporting.
     */
    fun setOnFocusChangedListener(listener: (position: Int, positionOffset: Float) -> Unit) {
        this.focusListener = listener
    }

    /**
     * Registers a listener invoked when the selected page changes.
     * @param listener Called with newly selected item position.
     */
    fun setOnPageChangedListener(listener: (page: Int) -> Unit) {
        this.pageListener = listener
    }

    /**
     * Registers a listener invoked while pages are transformed.
     *
     * @param listener Called with the page's ViewHolder and its progress (0–1).
     */
    fun setOnPageTransformListener(listener: (viewHolder: RecyclerView.ViewHolder, progress: Float) -> Unit) {
        this.pageTransformListener = listener
    }

    /**
     * Registers a callback for tablet layout events. Ignored when the
     * layout is configured for mobile mode.
     *
     * @param listener Invoked after the first measured layout pass and on tablet scroll changes.
     */
    fun setOnTabletItemLayoutDrawnListener(listener: () -> Unit) {
        // On mobile the listener is dropped, not stored, so it never fires there.
        if(isMobileLayout) return
        tabletLayoutListener = listener
    }

    /**
     * Enables or disables user interaction for both mobile pager and tablet
     * RecyclerView layouts.
     */
    fun setUserInputEnabled(enabled: Boolean) {
        userInputEnabled = enabled
        if (isMobileLayout) {
            binding.viewPager?.setUserInputEnabled(enabled)
        } else {
            (binding.recyclerView?.layoutManager
                    as? ScrollControlLayoutManager)?.setScrollEnabled(enabled)
        }
    }

    /**
     * Smoothly navigates to the provided page when mobile pager layout is used.
     *
     * If there is no pager or it is already on the given position, the [action]
     * lambda is executed immediately.
     */
    fun navigateToPage(position: Int, action: () -> Unit) {
        val pager = binding.viewPager
        // When the pager animates, action is not run here; only the no-pager and same-page cases
        // run it.
        if (pager != null && position != pager.currentItem) {
            pager.setCurrentItem(position, true)
            return
        }
        action.invoke()
    }

    override fun onSaveInstanceState(): Parcelable? {
        // If the superclass saves nothing, nothing is saved and the layout state is lost.
        return super.onSaveInstanceState()?.let { SavedState(it) }?.apply {
            this.state = this@ProfilesCarousel.state
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Foreign state types go to the superclass unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        this.state = state.state
        // The superclass must receive its own unwrapped state, not the SavedState wrapper.
        super.onRestoreInstanceState(state.superState)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true while input is disabled takes every touch from the children, blocking
        // scroll and taps on items.
        return if (userInputEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            // Disable the child RecyclerView's touch events
            return true
        }
    }

    /**
     * Applies the adjacent page offsets to the mobile pager.
     */
    fun refreshPager() = binding.viewPager?.let {
        CarouselAnimator.applyAdjacentOffsets(it)
    }

    /**
     * Animates the mobile pager entering or leaving.
     */
    fun animatePage(
        enter: Boolean,
        duration: Long,
        interpolator: TimeInterpolator? = null,
        onEnd: (() -> Unit)? = null,
        ): Animator? = binding.viewPager?.let {
        CarouselAnimator.animatePageChange(it, enter, duration, interpolator, onEnd)
    }

    /**
     * Notify listeners that the first measurable pass has completed.
     */
    fun notifyLayoutDrawn() {
        tabletLayoutListener?.invoke()
    }

    fun scheduleTabletLayoutReset() {
        // Posted so the reset runs after the current layout or event handling finishes.
        post { resetTabletLayout() }
    }

    /**
     * Returns whether the item at the specified position is currently visible,
     * based on the first and last item positions reported by the
     * LinearLayoutManager of the active layout.
     *
     * Returns `false` if no RecyclerView or LinearLayoutManager is available.
     */
    fun isPageVisible(position: Int): Boolean =
        withRecyclerView { checkPositionVisible(position, this) } ?: false

    /**
     * On tablet onComplete is run by ScrollToPageTask instead.
     */
    fun scrollToPage(position: Int, onComplete: (() -> Unit)? = null) {
        // Before the first layout, or with a layout pending, the pager page is set only after the
        // next layout completes.
        if (!isLaidOut || isLayoutRequested) {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Removed first so this one-shot listener never runs again on later layouts.
                    view.removeOnLayoutChangeListener(this)
                    binding.viewPager?.setCurrentItem(position, false)
                    // Posted so the focus listener hears position with offset 0 after the pager
                    // has settled on it.
                    binding.viewPager?.post(FocusNotifyTask(this@ProfilesCarousel, position))
                    if (isMobileLayout) onComplete?.invoke()
                }
            })
        } else {
            binding.viewPager?.setCurrentItem(position, false)
            binding.viewPager?.post(FocusNotifyTask(this@ProfilesCarousel, position))
            if (isMobileLayout) onComplete?.invoke()
        }
        binding.recyclerView?.let { recyclerView ->
            // Centre the target item before the next draw.
            OneShotPreDrawListener.add(
                recyclerView,
        ScrollToPageTask(recyclerView, recyclerView, onComplete, position)
            )
        }
    }

    class SavedState : BaseSavedState {

        var state: State = State()

        /**
         * Constructor called from [CREATOR].
         */
        constructor(source: Parcel) : super(source) {

            // Falls back to defaults when the parcel holds no State.
            state = ParcelCompat.readParcelable(source, State::class.java.classLoader, State::class.java) ?: State()
        }

        /**
         * Constructor called to create the real [SavedState].
         */
        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Read back by the Parcel constructor after the superclass data, so the order must
            // stay the same.
            out.writeParcelable(state, 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState? {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
