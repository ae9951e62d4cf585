/*
 * Shows a horizontal rail of follow-up content over the player and moves it between hidden, peek
 * and expanded positions with a MotionLayout. The view hooks into the hosting activity's
 * lifecycle: on start it asks the presenter to show the rail and starts observing state, events
 * and the countdown, and on stop it hides the rail and drops those observers. Each presenter state
 * passes through applyState, which fills the adapter, sets layout-manager flags and starts
 * transitions. Completed transitions are reported back through render and mirrored in a private
 * enum. Layout-manager callbacks, scroll-state changes and the button turn gestures into
 * transitions, dismissal or playNext calls.
 */
package com.dortano.player.ui.binge.presentation.torvivik

import adapter.RailAdapter
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import bingemodel.EmptyContent
import bingemodel.EmptyContent.EmptyContentInstance
import binge.rail.PlayerTorviVikState
import binge.rail.PlayerTorviVikState.Content.ContentData
import binge.rail.PlayerTorviVikState.Content.ContentUninitialised
import binge.rail.PlayerTorviVikState.Rail.RailExpanded
import binge.rail.PlayerTorviVikState.Rail.RailHidden
import binge.rail.PlayerTorviVikState.Rail.RailPeek
import bingemodel.isRailPeek
import cell.CellParams
import colorres.ColorResourceIds
import com.selnelix.corecomponents.view.collections.CollectionAssetListener
import com.selnelix.corecomponents.view.collections.RailLayoutMetrics
import com.selnelix.corecomponents.view.collections.computeCellDimensions
import com.selnelix.corecomponents.view.collections.setDataSet
import com.dortano.analytics.bramevan.ui.view.ImpressionTracker
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.core.ScreenState
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.util.extensions.dpToPx
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import databinding.PlayerBingeRailBinding
import app.appinfo.DeviceInfo
import javax.inject.Inject
import app.resources.ids.ResourceIdsMain
import app.resources.ids.ResourceIdsMisc

class PlayerTorviVik @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PlayerTorviVikBase(context, attrs, defStyleAttr), CollectionAssetListener {
    private val binding = PlayerBingeRailBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Building the view fails here if no Activity is found or the Activity is not a
     * LifecycleOwner, because the cast is not nullable.
     */
    private val lifecycleOwner = context.findActivity() as LifecycleOwner

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            // The rail is shown before the observers are attached; LiveData then delivers its
            // latest value to each newly active observer.
            presenter.showRail()
            observeState()
            observeEvents()
        }

        override fun onStop(owner: LifecycleOwner) {
            presenter.hideRail()
            // The state and events observers added in onStart are removed here.
            presenter.state.removeObservers(lifecycleOwner)
            // Without this removal, every stop/start cycle would add another pair of observers,
            // and each state would be applied more than once.
            presenter.events.removeObservers(lifecycleOwner)
        }
    }

    @Inject
    internal lateinit var presenter: PlayerTorviVikView

    @Inject
    internal lateinit var deviceInfo: DeviceInfo

    @Inject
    internal lateinit var collectionCellSizeProvider: RailLayoutMetrics

    @Inject
    lateinit var labels: Labels

    @Inject
    lateinit var viewImpressionTrackerFactory: ImpressionTracker.Factory

    private lateinit var railAdapter: RailAdapter

    /**
     * Computed once on first use; configuration changes after that do not update it.
     */
    private val screenWidth by lazy { computeCellWidth(context) }

    /**
     * Shared by the layout manager, the item decoration, the countdown view size and the peek
     * guideline, so all of them use one cell size.
     */
    private val cellParams by lazy { createCellParams() }

    private val widgetLayoutManager by lazy { createLayoutManager() }

    private val gradientColors = intArrayOf(
        ContextCompat.getColor(context, ColorResourceIds.gradientStart),
        ContextCompat.getColor(context, ColorResourceIds.gradientEnd),
    )

    /**
     * Set when an expanded state is applied and cleared when an overscroll at peek dismisses the
     * rail; while it is false, scroll-state changes are ignored.
     */
    private var shown = false

    /**
     * Tracks the last completed motion state, plus hideRail's direct reset. The overscroll handler
     * requires this and the MotionLayout id to agree before it acts.
     */
    private var currentState = RailState.Hidden

    val displayMetrics = DisplayMetrics()

    /**
     * Stays 0 until setUpViews reads the display metrics during init.
     */
    private var railWidthPx = 0

    private enum class RailState {
        Peek,
        Hidden,
        Expanded
    }

    /**
     * Property initializers and this block run in declaration order, so this block must stay below
     * displayMetrics and railWidthPx. setUpViews also reads the injected fields, so they must
     * already be set when it runs.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        clipChildren = false
        clipToPadding = false
        isFocusableInTouchMode = true
        // Focus is requested so the view can receive focus in touch mode.
        requestFocus()

        setUpViews()
    }

    private fun handleRailEvent(event: EmptyContent) {
        when (event) {
            is EmptyContentInstance -> {
                // An empty-content event resets the rail to its first item and returns it to peek.
                binding.rvRail.scrollToPosition(0)
                presenter.render(RailPeek)
            }
        }
    }

    /**
     * Method for observing UI state
     */
    private fun observeState() {
        presenter.state.observe(lifecycleOwner, Observer {
            applyState(it)
        })

        presenter.timeout.collectWithLifecycle(lifecycleOwner) { state ->
            binding.countdown.setState(state)
        }
    }

    /**
     * Method for applying the corresponding UI state
     */
    private fun applyState(state: PlayerTorviVikState) {
        // These flags are read back in onRailOverscroll and onRailPeekScroll when the layout
        // manager invokes them.
        widgetLayoutManager.setPeeking(state.isOverScrollListenerEnabled)
        widgetLayoutManager.setOverScrolling(state.isPeekScrollListenerEnabled)
        when (val content = state.content) {
            is ContentUninitialised -> {
                binding.rvRail.scrollToPosition(0)
            }

            is ContentData -> {
                railAdapter.setDataSet(content.items)
            }

        }
        with(binding.motionLayout) {
            when (state.railState) {
                is RailHidden -> {
                    // Each branch skips transitionToState when the MotionLayout is already at the
                    // target, so a state that arrives again after its transition has completed
                    // starts no new one.
                    if (currentState != ResourceIdsMain.stateHidden) {
                        transitionToState(ResourceIdsMain.stateHidden)
                    }
                }

                is RailPeek -> {
                    this@PlayerTorviVik.visibility = VISIBLE
                    if (currentState != ResourceIdsMain.statePeek) transitionToState(ResourceIdsMain.statePeek)
                }

                is RailExpanded -> {
                    this@PlayerTorviVik.visibility = VISIBLE
                    // Marking the rail as shown enables the scroll listener's playNext and
                    // expanded renders.
                    shown = true
                    if (currentState != ResourceIdsMain.stateExpanded) transitionToState(ResourceIdsMain.stateExpanded)
                }
            }
        }
        // Refreshed on every state because the label depends on the autoplay flags in the current
        // state.
        binding.button.text = getButtonLabel()
    }

    private fun onRailOverscroll() {
        with(binding.motionLayout) {
            if (widgetLayoutManager.isPeeking && currentState == ResourceIdsMain.stateExpanded &&
                this@PlayerTorviVik.currentState == RailState.Expanded
            ) {
                presenter.render(RailPeek)
                binding.rvRail.smoothScrollToPosition(0)
            } else {
                // An overscroll while the rail is already at peek dismisses it instead.
                if (currentState == ResourceIdsMain.statePeek && this@PlayerTorviVik.currentState == RailState.Peek) {
                    shown = false
                    presenter.onDismiss()
                }
            }
        }
    }

    private fun onRailPeekScroll() {
        with(binding.motionLayout) {
            // The rail is expanded directly through the MotionLayout; the presenter learns of this
            // when onTransitionCompleted calls render(RailExpanded).
            if (widgetLayoutManager.isOverScrolling && currentState == ResourceIdsMain.statePeek) {
                transitionToState(ResourceIdsMain.stateExpanded)
            }
        }
    }

    /**
     * Width used for cell sizing. Tablets use the smallest screen width, other devices the full display width.
     */
    private fun computeCellWidth(context: Context): Int = if (context.getDeviceType().isTablet()) {
        resources.configuration.smallestScreenWidthDp.dpToPx(context)
    } else {
        resources.displayMetrics.widthPixels
    }

    private fun setUpViews() {
        with(binding) {
            with(rvRail) {
                val viewImpressionTracker = viewImpressionTrackerFactory.create(
                    view = this,
                    lifecycleOwner = lifecycleOwner,
                )
                // The adapter starts with no data set; items arrive through setDataSet when a
                // ContentData state is applied.
                railAdapter = RailAdapter(
                    railDataSet = null,
                    deviceInfo = deviceInfo,
                    whiteListPlanTier = false,
                    screenVariant = ScreenState.TorviVik,
                    viewImpressionTracker = viewImpressionTracker
                )
                railAdapter.setListener(this@PlayerTorviVik)
            }
            button.text = getButtonLabel()
            title.text = labels.getFormattedString(LabelStringIds.torviVikTitle)
            with(viewCountdown) {
                // The countdown view is sized to exactly one rail cell.
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = cellParams.height
                layoutParams.width = cellParams.width
                this.layoutParams = layoutParams
            }
            // The guideline marks where the rail sits when it peeks.
            guideline.setGuidelinePercent(getPeekPositionPercentage())
            // The gradient runs from gradientStart at the bottom to gradientEnd at the top.
            gradientBackground.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors)

            button.setOnClickListener { dismissPresenter() }

            with(binding.rvRail) {
                layoutManager = widgetLayoutManager
                adapter = railAdapter
                addItemDecoration(createItemDecoration())
                addOnScrollListener(createScrollListener())
            }
        }

        (context.findActivity() as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // This is the full width in pixels of the activity's default display, filled into
        // displayMetrics just above.
        railWidthPx = displayMetrics.widthPixels

        with(binding.motionLayout) {
            addTransitionListener(createTransitionListener())

            // The constraint sets receive railWidthPx-based values. For a width of 1080, hidden
            // gets 2160 and both peek and expanded get 540. A constraint set the MotionLayout does
            // not have is skipped.
            getConstraintSet(ResourceIdsMain.stateHidden)?.Y(ResourceIdsMain.railContainer, 2 * railWidthPx.toFloat())
            getConstraintSet(ResourceIdsMain.statePeek)?.Y(ResourceIdsMain.railContainer, railWidthPx.toFloat() / 2)
            getConstraintSet(ResourceIdsMain.stateExpanded)?.Y(ResourceIdsMain.railContainer, railWidthPx.toFloat() / 2)
        }
    }

    private fun dismissPresenter() = presenter.onDismiss()

    /**
     * The layout manager calls back into onRailPeekScroll and onRailOverscroll. It is created
     * lazily the first time setUpViews assigns it to the RecyclerView.
     */
    private fun createLayoutManager() = PlayerTorviVikLayoutManager(
        context = context,
        orientation = RecyclerView.HORIZONTAL,
        reverseLayout = false,
        cellParams = cellParams,
        onPeekListener = ::onRailPeekScroll,
        onOverScroll = ::onRailOverscroll
    )

    private fun getButtonLabel(): String {
        val state = presenter.state.value
        // The autoplay-enabled label is used only when the profile setting is true and
        // isAutoPlayNext is false. Any other case, including having no state yet, uses the
        // standard label.
        return if (state?.isProfileSettingsBingeAutoplayEnabled == true && state.isAutoPlayNext == false) {
            labels.getFormattedString(LabelStringIds.torviVikButtonAutoplayEnabled)
        } else {
            labels.getFormattedString(LabelStringIds.torviVikButton)
        }
    }

    private fun getPeekPositionPercentage(): Float {
        val widthPx = resources.displayMetrics.widthPixels
        // Places the guideline so that 1.25 cells plus one gutter fit to its right. For example, a
        // cell width of 200, a gutter of 16 and a width of 1080 give 1 - 266/1080, about 0.754.
        return 1 - ((cellParams.width * 1.25f + cellParams.gutter) / widthPx)
    }

    private fun createCellParams(): CellParams = computeCellDimensions(
        context = null,
        screenWidth = screenWidth,
        collectionCellSizeProvider = collectionCellSizeProvider,
        deviceInfo = deviceInfo,
        shouldRecompute = false
    )

    private fun createItemDecoration() = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.apply {
                bottom = 0
                top = 0
                // Only the right side gets an offset. With a gutter of 8, cells are spaced 16 px
                // apart.
                right = cellParams.gutter * 2
                left = 0
            }
        }
    }

    private fun createTransitionListener() = object : MotionLayout.TransitionListener {
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            presenter.playNext()
            // Scrolling is disabled while a transition heads to expanded and enabled while it
            // heads elsewhere.
            widgetLayoutManager.setScrollEnabled(endId != ResourceIdsMain.stateExpanded)
        }

        override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
        }

        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
            // After completion, scrolling is enabled only at the expanded state.
            widgetLayoutManager.setScrollEnabled(currentId == ResourceIdsMain.stateExpanded)
            when (currentId) {
                ResourceIdsMain.stateHidden -> {
                    currentState = RailState.Hidden
                    // The view is hidden only after the hide transition ends, so the slide-out
                    // stays visible.
                    this@PlayerTorviVik.visibility = GONE
                }

                ResourceIdsMain.statePeek -> {
                    currentState = RailState.Peek
                    // Reports the reached position back to the presenter and updates the enum that
                    // the overscroll checks rely on.
                    presenter.render(RailPeek)
                }

                ResourceIdsMain.stateExpanded -> {
                    currentState = RailState.Expanded
                    presenter.render(RailExpanded)
                }
            }
        }

        override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
        }
    }

    private fun createScrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // While the rail is shown, every scroll-state change calls playNext. Reaching
            // SCROLL_STATE_IDLE also renders the expanded state.
            if (shown) {
                presenter.playNext()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.render(RailExpanded)
                }
            }
        }
    }

    /**
     * Method for observing UI events
     */
    private fun observeEvents() {
        presenter.events.observe(lifecycleOwner, Observer {
            handleRailEvent(it)
        })
    }

    fun releasePresenter() {
        presenter.cancelCountdown()
    }

    /**
     * Schedules the countdown and resets the enum without running a transition, so neither
     * overscroll branch fires until the next transition completes.
     */
    fun hideRail() {
        presenter.scheduleCountdown(true)
        currentState = RailState.Hidden
    }

    /**
     * The parameter string is passed unchanged to the presenter's initialise.
     */
    fun loadTorviVikParams(torviVikParams: String) {
        presenter.initialise(torviVikParams)
    }

    override fun onAssetClicked(asset: CollectionAssetUiModel, position: Int, rowIndex: Int?, columnIndex: Int?) {
        // Only the asset and its position are forwarded; the row and column indices are ignored.
        presenter.bindAsset(asset, position)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This local value shadows the enum field and holds the presenter's rail state.
        val currentState = presenter.state.value?.railState
        if (currentState != null && currentState.isRailPeek()) {
            // Only a peeking rail recomputes its guideline, since the display width used in the
            // percentage can change with the configuration.
            binding.guideline.setGuidelinePercent(getPeekPositionPercentage())
            with(binding.motionLayout) {
                U0(ResourceIdsMisc.railLayout)
            }
        }
    }
}

/**
 * Unwraps context wrappers until an Activity is reached, or returns null if there is none.
 */
private inline fun Context.findActivity(): Activity? {
    var current: Context = this
    // An Activity is itself a ContextWrapper, so the second check stops the loop there instead of
    // unwrapping past it.
    while (current is ContextWrapper && current !is Activity) {
        current = current.baseContext
    }
    return current as? Activity
}
