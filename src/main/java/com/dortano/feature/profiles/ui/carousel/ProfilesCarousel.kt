/*
 * Hosts either a ViewPager2 or a RecyclerView, whichever the inflated layout provides, behind one
 * API. Setup runs from init: attributes give the item spacing, then the pager's padding,
 * transformer, callback and adapter are deferred to PaddingLayoutListener until its first layout,
 * while the tablet list gets a scroll-controlled layout manager and a spacing decoration. Host
 * listeners are stored in fields and called from PageChangeCallback, PageTransformer,
 * GlobalLayoutListener and tablet scroll events. Scroll and input requests branch on which of the
 * two views exists, and saved state wraps a State parcel.
 */
package com.dortano.feature.profiles.ui.carousel

import android.animation.Animator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.ParcelCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dortano.feature.profiles.ui.R
import databinding.ProfilesCarouselBinding
import decoration.SpacingItemDecoration
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A carousel for displaying profiles.
 */
class ProfilesCarousel(
    context: Context,
    attrs: AttributeSet?,
) : CarouselBase(context, attrs) {

    /**
     * Kept here so PaddingLayoutListener can give it to the pager after first layout; the tablet
     * list receives it directly in setAdapter.
     */
    internal var adapter: ListAdapter<*, out RecyclerView.ViewHolder>? = null
    /**
     * Receives a page index and the scroll offset within it, from PageChangeCallback, or offset 0
     * after a programmatic scroll.
     */
    internal var focusListener: ((Int, Float) -> Unit)? = null
    /**
     * Called by PageChangeCallback only when the selected page differs from currentPosition.
     */
    internal var pageChangeListener: ((Int) -> Unit)? = null
    /**
     * Called on every tablet scroll change and once from onLayoutReady.
     */
    private var tabletLayoutDrawnListener: (() -> Unit)? = null
    /**
     * Receives a page's view holder and its closeness, from 0 (a page or more away) to 1
     * (centred).
     */
    private var pageTransformListener: ((RecyclerView.ViewHolder, Float) -> Unit)? = null
    /**
     * Last page reported to pageChangeListener; it starts at 0, so a first selection of page 0 is
     * not reported.
     */
    internal var currentPosition: Int = 0
    /**
     * Carried across save and restore through SavedState.
     */
    private var state = State()
    /**
     * Pixel spacing from the itemSpacing attribute, 0 if unset; it feeds the tablet decoration.
     */
    private var itemSpacing = 0f

    /**
     * Inflated with this view as parent; whichever of the pager or the list is non-null decides
     * the mode.
     */
    private val binding = ProfilesCarouselBinding.inflate(LayoutInflater.from(context), this)

    private val isViewPagerMode: Boolean get() = binding.viewpager != null
    /**
     * Also read in onInterceptTouchEvent, so disabling input blocks touches to children in either
     * mode.
     */
    private var userInputEnabled = true

    init {
        // Fires onLayoutReady once the carousel first has a size, giving the tablet listener an
        // initial call.
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        readAttributes(context, attrs, 0)
    }

    // Uses the pager's inner RecyclerView on mobile, otherwise the tablet list.
    private fun <R> withRecyclerView(action: (RecyclerView) -> R): R? {
        // The pager's first child is used if it is a RecyclerView, else the tablet list; with
        // neither, the action is skipped and null is returned.
        val recycler = binding.viewpager
            ?.getChildAt(0) as? RecyclerView
            ?: binding.recycler
            ?: return null

        return action(recycler)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A missing attribute keeps the current value, 0.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ProfilesCarousel, defStyleAttr, 0)
        itemSpacing = array.getDimension(R.styleable.ProfilesCarousel_itemSpacing, itemSpacing)
        array.recycle()

        // Setup comes after reading spacing because setupTablet uses itemSpacing.
        binding.viewpager?.let { setupMobile(it) }
        binding.recycler?.let { setupTablet(it) }
    }

    private fun setupMobile(mobileViewPager: ViewPager2) {
        // Skips setup in the layout editor preview.
        if (mobileViewPager.isInEditMode) {
            return
        }
        // Keeps one page on each side built, so neighbours can peek in and be transformed.
        mobileViewPager.offscreenPageLimit = 1

        // Fraction of the width one page takes; PaddingLayoutListener turns it into side padding.
        val paddingFactor = ResourcesCompat.getFloat(
            mobileViewPager.resources,
            R.dimen.profiles_carousel_page_width_fraction,
        )

        val recycler = mobileViewPager.getChildAt(0) as RecyclerView

        // Padding needs the pager's real width, so the rest of setup waits for its first layout
        // change.
        mobileViewPager.addOnLayoutChangeListener(
            PaddingLayoutListener(recycler, mobileViewPager, this, paddingFactor)
        )
    }

    private fun setupTablet(tabletRecycler: RecyclerView) {
        tabletRecycler.layoutManager = ScrollControlLayoutManager(tabletRecycler.context)
        tabletRecycler.j(SpacingItemDecoration(itemSpacing.toInt()))

        binding.recycler?.setOnScrollChangeListener { _, _, _, _, _ ->
            tabletLayoutDrawnListener?.invoke()
        }
    }

    /**
     * Returns null in tablet mode, where there is no pager.
     */
    fun configurePager(): Unit? {
        return binding.viewpager?.let { viewPager ->
            PagerAnimator.configure(viewPager)
        }
    }

    /**
     * Returns null in tablet mode; otherwise hands every argument to PagerAnimator.
     */
    fun createPagerAnimator(
        enter: Boolean,
        duration: Long,
        interpolator: TimeInterpolator? = null,
        onEnd: (() -> Unit)? = null,
    ): Animator? {
        return binding.viewpager?.let { viewPager ->
            PagerAnimator.createAnimator(viewPager, enter, duration, interpolator, onEnd)
        }
    }

    private fun findViewHolderAt(position: Int, recyclerView: RecyclerView): RecyclerView.ViewHolder? {
        return recyclerView.f0(position)
    }

    /**
     * Null when the layout manager isn't linear; the bounds come from different layout-manager
     * queries per mode, and both ends count as visible.
     */
    private fun isPositionVisible(position: Int, recyclerView: RecyclerView): Boolean? {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return null
        val first = if (isViewPagerMode) layoutManager.o2() else layoutManager.s2()
        val last = if (isViewPagerMode) layoutManager.t2() else layoutManager.v2()

        return position in first..last
    }

    internal fun applyPageTransform(recyclerView: RecyclerView, page: View, position: Float) {
        // Closeness clamped to 0..1: position 0.3 gives 0.7, and -1.5 gives 0.
        val absVal = 1f - abs(position)
        val finalVal = min(1f, max(0f, absVal))

        val vh = recyclerView.a0(page)

        // Nothing is reported when no holder is found for the page.
        vh?.let {
            pageTransformListener?.invoke(it, finalVal)
        }
    }

    /**
     * Called by GlobalLayoutListener once the carousel first has a size.
     */
    fun onLayoutReady() {
        tabletLayoutDrawnListener?.invoke()
    }

    /**
     * While input is disabled every touch is intercepted, so children stop receiving touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (userInputEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            true
        }
    }

    /**
     * Wraps the superclass state together with the current State; null only if the superclass
     * returns null.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()?.let {
            SavedState(it)
        }?.apply {
            state = this@ProfilesCarousel.state
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // State this view didn't write goes straight to the superclass.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        // Unwrapped before passing on, since the superclass expects its own state.
        this.state = state.state
        super.onRestoreInstanceState(state.superState)
    }

    /**
     * Null when the layout has neither a pager list nor a tablet list.
     */
    fun findViewHolderForPosition(position: Int) = withRecyclerView { recycler ->
        findViewHolderAt(position, recycler)
    }

    /**
     * Without a pager the action runs immediately; with one it runs right after the scroll call,
     * whether or not the page changes.
     */
    fun scrollToPageThen(position: Int, action: () -> Unit) {
        binding.viewpager?.let { viewPager ->
            if (position != viewPager.currentItem) {
                // The action runs once the smooth scroll has been started.
                viewPager.j(position, true)
                action()
            } else {
                action()
            }
        } ?: action()
    }

    /**
     * In pager mode the adapter is only stored here; PaddingLayoutListener attaches it after first
     * layout.
     */
    fun setAdapter(adapter: ListAdapter<*, out RecyclerView.ViewHolder>) {
        this.adapter = adapter
        binding.recycler?.setAdapter(adapter)
    }

    fun setOnFocusChangedListener(listener: (Int, Float) -> Unit) {
        focusListener = listener
    }

    fun setOnPageChangedListener(listener: (Int) -> Unit) {
        pageChangeListener = listener
    }

    fun setOnPageTransformListener(listener: (RecyclerView.ViewHolder, Float) -> Unit) {
        pageTransformListener = listener
    }

    fun setOnTabletItemLayoutDrawnListener(listener: () -> Unit) {
        tabletLayoutDrawnListener = listener
    }

    /**
     * Pager mode toggles the pager's own swipe flag and tablet mode the layout manager's scroll
     * flag; the stored flag also drives touch interception.
     */
    fun setUserInputEnabled(enabled: Boolean) {
        userInputEnabled = enabled
        if (isViewPagerMode) {
            binding.viewpager?.isUserInputEnabled = enabled
        } else {
            val layoutManager = binding.recycler?.layoutManager as? ScrollControlLayoutManager
            layoutManager?.setScrollEnabled(enabled)
        }
    }

    /**
     * False when there is no list or its layout manager isn't linear.
     */
    fun isItemVisible(position: Int): Boolean {
        return withRecyclerView { recycler ->
            isPositionVisible(position, recycler)
        } ?: false
    }

    fun scrollToPosition(position: Int, action: (() -> Unit)? = null) {
        // Before the first layout, or while one is pending, the pager steps wait for the
        // carousel's next layout change; both branches run the same steps.
        if (!isLaidOut || isLayoutRequested) {
            addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        binding.viewpager?.j(position, false)
                        // Posted, so focusListener reports the target with offset 0 only after the
                        // current pass.
                        binding.viewpager?.post {
                            binding.viewpager?.h()
                            focusListener?.invoke(position, 0f)
                        }
                        // The action does not wait for the posted block above.
                        if (isViewPagerMode) action?.invoke()
                    }
                }
            )
        } else {
            binding.viewpager?.j(position, false)
            binding.viewpager?.post {
                binding.viewpager?.h()
                focusListener?.invoke(position, 0f)
            }
            if (isViewPagerMode) action?.invoke()
        }

        // On tablet the action is run by CenterScrollRunnable instead.
        binding.recycler?.let {
            // Runs before the next draw, when item widths are known, whichever branch ran above.
            OneShotPreDrawListener.add(
                it,
                CenterScrollRunnable(
                    view = it,
                    recyclerView = it,
                    action = action,
                    position = position,
                )
            )
        }
    }

    /**
     * Saved view state that carries the carousel [State].
     */
    class SavedState : BaseSavedState {

        /**
         * A fresh State when the parcel holds none.
         */
        var state: State

        companion object {

            /**
             * Parcelable needs CREATOR as a static field, which JvmField provides.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reads in the order writeToParcel wrote: superclass data first, then the State.
         */
        constructor(source: Parcel) : super(source) {
            state = ParcelCompat.readParcelable(
                source,
                State::class.java.classLoader,
                State::class.java,
            ) ?: State()
        }

        constructor(superState: Parcelable) : super(superState) {
            state = State()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(state, 0)
        }
    }

    /**
     * [Parcelable] layout state of the carousel.
     */
    data class State(
        private var lastOrientation: Int = 0,
        private var portraitWidth: Int = 0,
        private var portraitItemSpacing: Int = 0,
        private var portraitNumberOfVisibleSpacers: Int = 0,
        private var landscapeWidth: Int = 0,
        private var landscapeItemSpacing: Int = 0,
        private var landscapeNumberOfVisibleSpacers: Int = 0,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = StateCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order of these writes must match the reads in StateCreator, or values land in the
         * wrong fields.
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

        class StateCreator : Parcelable.Creator<State> {

            /**
             * Arguments are evaluated in the order written, so the reads follow writeToParcel's
             * sequence.
             */
            override fun createFromParcel(parcel: Parcel): State {
                return State(
                    lastOrientation = parcel.readInt(),
                    portraitWidth = parcel.readInt(),
                    portraitItemSpacing = parcel.readInt(),
                    portraitNumberOfVisibleSpacers = parcel.readInt(),
                    landscapeWidth = parcel.readInt(),
                    landscapeItemSpacing = parcel.readInt(),
                    landscapeNumberOfVisibleSpacers = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<State?> {
                return arrayOfNulls(size)
            }
        }
    }
}
