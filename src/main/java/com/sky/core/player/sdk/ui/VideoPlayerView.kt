/*
 * Hosts the player's render surfaces inside a layout inflated at construction, and hands out
 * lazily created subtitle, player and overlay views through a PlayerViews object.
 * createViewProvider first calls resetContentFrame. That call drops the cached mainView and
 * overlayView, so the returned provider inflates fresh views on first request. Aspect ratio and
 * size mode are applied through post, and a parent-scale pass can resize the cached views inside
 * the content frame. describeState reports attachment, visibility, and whether opaque views drawn
 * after this one cover it, using ObscurationChecker's rectangle subtraction.
 */
package com.sky.core.player.sdk.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.debug.DebugVideoView
import com.sky.core.player.sdk.util.requireMainThread
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import logging.Logger2
import logging.resolveLogTag
import player.PlayerViews
import res.LayoutIds
import res.ResourceIds
import res.StyleableIds

/**
 * Wrapper video player View.
 *
 * Hosts the views the player renders into and keeps a stable content frame [ViewGroup]
 * that is reset whenever a new set of player views is requested.
 */
@Instrumented
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val logTag: String = resolveLogTag(this)
    private var mainView: View? = null
    private var overlayView: View? = null
    /**
     * Set by setViewSizeChangedCallback and invoked from onSizeChanged only when both width and
     * height are positive.
     */
    private var sizeChangedCallback: ((Int, Int) -> Unit)? = null
    /**
     * Last parent scale applied to the cached views; null makes the next applyParentScale treat
     * any found scale as new.
     */
    private var scaleFactors: Pair<Float, Float>? = null

    /**
     * Lazy because the child layout holding the frame is only inflated in initAttributes; the !!
     * throws if that layout lacks the content frame id.
     */
    private val contentFrame: AspectRatioFrameLayout by lazy {
        findViewById<AspectRatioFrameLayout>(ResourceIds.contentFrame)!!
    }

    init {
        initAttributes(context, attrs)
    }

    /**
     * Log prefix, for example "[main] " when the tag is "main", and empty when no tag is set.
     */
    private val tagOrEmpty: String get() = tag?.let { "[$it] " }.orEmpty()

    fun getDebugViewView():DebugVideoView?{
        requireMainThread()
        // Returns the debug view if it is already inflated; otherwise inflates the stub, which
        // then replaces itself so later lookups hit the first branch. Returns null when neither
        // view is found.
        return findViewById(ResourceIds.debugVideoView) ?: run {
            val stub = findViewById<ViewStub>(ResourceIds.debugVideoViewStub)
            stub?.inflate() as DebugVideoView?
        }
    }

    internal fun setContentFrameAspectRatio(aspectRatio: Float) {
        // Posted, so the ratio and visibility change run on the main thread; the frame is made
        // visible only once a ratio is known.
        post {
            contentFrame.setAspectRatio(aspectRatio)
            contentFrame.visibility = VISIBLE
        }
    }

    fun setVideoSizeMode(videoSizeMode: VideoSizeMode) {
        requireMainThread()
        // Passes the enum ordinal, the same integer form initAttributes reads from XML.
        applySizeMode(videoSizeMode.ordinal)
    }

    fun setViewSizeChangedCallback(block: (width: Int, height: Int) -> Unit) {
        sizeChangedCallback = block
    }

    /**
     * Returns the content frame itself, so anything callers add to it is removed by the next
     * resetContentFrame.
     */
    fun getVideoContainer(): ViewGroup = contentFrame

    /**
     * Creates a [PlayerViews] instance backed by this view.
     *
     * - [getSubtitleView]: Created on first call. A [SurfaceView] placed in the content frame is
     *   returned when [isOneOf] is set and no animation is shown; otherwise the view is inflated
     *   from a stub.
     * - [getPlayerView]: Inflated on first call when [hasFullPlayer] is set.
     * - [getOverlayContainer]: Returns the overlay [FrameLayout].
     */
    fun createViewProvider(
        protectedContent: Boolean,
        showAnimation: Boolean,
        hasFullPlayer: Boolean,
        isOneOf: Boolean,
    ): PlayerViews {
        requireMainThread()
        // Reset the content frame before handing out new views
        resetContentFrame(protectedContent, showAnimation)

        return object : PlayerViews {
            override fun getSubtitleView(): View {
                if (mainView == null) {
                    // The stub path is taken with animation or when isOneOf is false; for example
                    // protectedContent=true, showAnimation=true, isOneOf=true yields the
                    // SurfaceView branch.
                    val shouldLazyLoadView = shouldShowAnimation(protectedContent, showAnimation)
                    val view = if (shouldLazyLoadView || !isOneOf) {
                        findViewById<ViewStub>(ResourceIds.mainContentViewStub)!!.also {
                            it.layoutResource = resolveLayoutId(protectedContent, showAnimation)
                        }.inflate()
                    } else {
                        SurfaceView(context).also {
                            // Places the surface above the regular video surface, so it can carry
                            // overlay content.
                            it.setZOrderMediaOverlay(true)
                            // Removes the placeholder added by resetContentFrame, leaving the
                            // surface as the frame's only child.
                            contentFrame.removeAllViews()
                            contentFrame.addView(it)
                            Logger2.d(logTag) { "${tagOrEmpty}providing SurfaceView for media overlay" }
                        }
                    }.also {
                        Logger2.d(logTag) {
                            "${tagOrEmpty}HelioVideoViewProvider mainContentPlayerView ${it::class.simpleName}"
                        }
                    }

                    // Cached, so later calls return the same view until resetContentFrame clears
                    // it.
                    mainView = view
                }
                return mainView!!
            }

            override fun getPlayerView(): View? {
                // Only this path assigns overlayView after a reset, so without hasFullPlayer the
                // method returns null.
                if (hasFullPlayer) {
                    // Looked up on every call, even once the view is cached; the !! throws if the
                    // stub is not found.
                    val stub = findViewById<ViewStub>(ResourceIds.playerViewStub)!!
                    if (overlayView == null) {
                        stub.layoutResource = resolveLayoutId(protectedContent, showAnimation)
                        overlayView = stub.inflate()
                    }
                }
                return overlayView
            }

            override fun getOverlayContainer(): FrameLayout? =
                findViewById(ResourceIds.overlayContainer)
        }
    }

    internal fun describeState(): String {
        // Example output: "[a: true, v: true, o: false]" for an attached, shown view that is
        // entirely covered.
        return "[a: ${isAttachedToWindow}, v: ${isShown}, o: ${ObscurationChecker(this).isFullyVisible()}]"
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are filtered out, so the callback only sees real dimensions.
        if (w > 0 && h > 0) {
            sizeChangedCallback?.invoke(w, h)
        }
    }

    /**
     * Returns false, so applyParentScale exits without touching scaleFactors or the views.
     */
    private fun supportsParentScaling() = false

    private fun applyParentScale() {
        if (supportsParentScaling()) {
            // takeIf drops a scale equal to the cached one, so repeated calls under unchanged
            // parents do nothing.
            val newScaleFactors = findParentScale().takeIf { it != scaleFactors }
            if (newScaleFactors != null) {
                scaleFactors = newScaleFactors

                // Re-measure all managed views
                postOnAnimation {
                    // Runs on the next animation frame so contentFrame has laid-out width and
                    // height when the child sizes are computed.
                    applyScaleToViews(this, newScaleFactors)
                }
            }
        }
    }

    private fun shouldShowAnimation(protectedContent: Boolean, showAnimation: Boolean) =
        !protectedContent && showAnimation

    fun resetContentFrame(
        protectedContent: Boolean,
        showAnimation: Boolean,
    ): View {
        requireMainThread()
        // Same condition as shouldShowAnimation; in other cases visibility is left as is until
        // setContentFrameAspectRatio shows the frame.
        if (!protectedContent && showAnimation) {
            contentFrame.visibility = VISIBLE
        }
        return contentFrame.apply {
            removeAllViews()
            // Null out stale refs so providers re-inflate into the next surface cleanly
            mainView = null
            overlayView = null
            // Inflated with attachToRoot false and then added explicitly, so the placeholder is
            // the frame's single child until the SurfaceView path replaces it.
            LayoutInflater.from(context)
                .inflate(LayoutIds.contentPlaceholder, this, false)
                .let(::addView)
        }
    }

    /**
     * Chooses the animated layout exactly when shouldShowAnimation holds; both the main and full
     * player stubs use it, so they always match.
     */
    private fun resolveLayoutId(
        protectedContent: Boolean,
        showAnimation: Boolean,
    ) = if (shouldShowAnimation(protectedContent, showAnimation)) {
        LayoutIds.animatedPlayerView
    } else {
        LayoutIds.playerView
    }

    private fun applySizeMode(sizeMode: Int) {
        // Sets the resize mode after the current main-thread work. The scale pass follows one
        // animation frame later, once layout reflects the new mode.
        post {
            contentFrame.resizeMode = VideoModeUtil.getResizeModeByVideoMode(sizeMode)
            postOnAnimation {
                // Clearing the cache makes applyParentScale treat the current parent scale as new
                // and reapply it.
                scaleFactors = null
                applyParentScale()
            }
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // The FIT_WIDTH ordinal is used when the attribute or the whole AttributeSet is absent.
        var sizeMode = VideoSizeMode.FIT_WIDTH.ordinal
        attrs?.let {
            with(context.theme.obtainStyledAttributes(it, StyleableIds.VideoPlayerView, 0, 0)) {
                sizeMode = getInteger(StyleableIds.VideoPlayerView_videoSizeMode, sizeMode)
                // The value is read before recycle returns the TypedArray to its pool.
                recycle()
            }
        }
        // attachToRoot true adds the inflated layout as this view's child; contentFrame is found
        // inside it.
        LayoutInflater.from(context).inflate(LayoutIds.videoPlayerView, this, true)
        applySizeMode(sizeMode)
    }

    private fun findParentScale(): Pair<Float, Float> {
        // Returns the first ancestor with a non-identity scale, without multiplying scales up the
        // chain. For example, a grandparent at 0.5 under an unscaled parent yields 0.5 to 0.5. The
        // walk stops at the first parent that is not a ViewGroup.
        var node: ViewParent? = parent
        while (node != null && node is ViewGroup) {
            if (node.scaleX != 1f || node.scaleY != 1f) {
                return node.scaleX to node.scaleY
            }
            node = node.parent
        }
        return 1f to 1f
    }

    /**
     * Only the cached views are scaled, not the content frame or its placeholder.
     */
    private fun collectViews() = buildList {
        mainView?.also(::add)
        overlayView?.also(::add)
    }

    private companion object {
        private fun applyScaleToViews(view: VideoPlayerView, scales: Pair<Float, Float>) = with(view) {
            collectViews()
                .forEach { child ->
                    child.pivotX = 0f
                    child.pivotY = 0f
                    // Counter-scales each child: a parent scale of 0.5 gives 2. A parent scale of
                    // 2 gives 0.5, which max raises to 1, so children never shrink. A zero scale
                    // maps to 0 so there is no division.
                    child.scaleX = if (scales.first == 0f) 0f else max(1f, 1f / scales.first)
                    child.scaleY = if (scales.second == 0f) 0f else max(1f, 1f / scales.second)

                    val layoutParam = child.layoutParams
                    layoutParam.width =
                        if (scales.first == 1f) LayoutParams.MATCH_PARENT else (contentFrame.width * scales.first).toInt()
                    layoutParam.height =
                        if (scales.second == 1f) LayoutParams.MATCH_PARENT else (contentFrame.height * scales.second).toInt()
                    // Reassigning the params triggers a new layout with the changed size.
                    child.layoutParams = layoutParam
                }
        }
    }

    // Checks whether a view is covered by opaque views drawn at or above its elevation
    private class ObscurationChecker(private val view: View) {
        /**
         * A view obscures the target only when it is shown, reports itself opaque, and has z at or
         * above the target's; translucent views never count.
         */
        private fun isObscuring(other: View) = with(view) {
            other.isShown && other.isOpaque && z <= other.z
        }

        private fun collectObscuringViews(
            viewGroup: ViewGroup,
            views: MutableList<View>,
            visited: AtomicBoolean,
        ) {
            // Depth-first traversal in child order. Reaching the target sets visited, so only
            // views reached after it are collected, and the target's own subtree is never entered.
            if (view == viewGroup) {
                visited.set(true)
                return
            }

            if (visited.get() && isObscuring(viewGroup)) {
                views.add(viewGroup)
            }

            repeat(viewGroup.childCount) { i ->
                val child = viewGroup.getChildAt(i)
                if (child is ViewGroup) {
                    collectObscuringViews(child, views, visited)
                } else if (visited.get() && isObscuring(child)) {
                    views.add(child)
                }
            }
        }

        private fun subtractRect(source: Rect, other: Rect): List<Rect> {
            // Returns the parts of source outside other as up to four strips: left, top, right and
            // bottom. For example, 0,0,100,100 minus 50,50,150,150 gives 0,0,50,100 and
            // 0,0,100,50.
            if (other.contains(source)) {
                return emptyList() // No part of 'source' is visible
            }

            // If 'other' doesn't intersect 'source', return 'source' as it's fully visible
            if (!Rect.intersects(other, source)) {
                return listOf(source)
            }

            val visibleRects = mutableListOf<Rect>()

            if (other.left > source.left) {
                visibleRects.add(Rect(source.left, source.top, other.left, source.bottom))
            }
            if (other.top > source.top) {
                visibleRects.add(Rect(source.left, source.top, source.right, other.top))
            }
            if (other.right < source.right) {
                visibleRects.add(Rect(other.right, source.top, source.right, source.bottom))
            }
            if (other.bottom < source.bottom) {
                visibleRects.add(Rect(source.left, other.bottom, source.right, source.bottom))
            }

            return visibleRects
        }

        fun isFullyVisible(): Boolean {
            // A detached or hidden view is reported as not visible without walking the tree.
            if (!view.isAttachedToWindow || !view.isShown) return false

            // Collect views that are obscuring
            val overlaps = mutableListOf<View>()

            collectObscuringViews(
                view.rootView as ViewGroup,
                overlaps,
                AtomicBoolean(),
            )

            // Start with the original visible area of 'view'
            val localRect = Rect()
            // Global coordinates are used for both the target and each overlap, so every rectangle
            // is compared in one space.
            view.getGlobalVisibleRect(localRect)
            val visibleRects = mutableListOf(localRect)

            // For each obscuring view, subtract its area from the visible region
            for (overlappingView in overlaps) {
                val overlappingRect = Rect()
                overlappingView.getGlobalVisibleRect(overlappingRect)

                // New visible areas after subtracting this overlap
                val newVisibleRects = mutableListOf<Rect>()

                // For each previous visible rectangle, subtract the overlapping rectangle
                for (rect in visibleRects) {
                    // Every remaining piece is cut by this overlap, and the surviving strips
                    // become the pieces for the next overlap.
                    newVisibleRects += subtractRect(
                        rect,
                        overlappingRect,
                    )
                }

                // Update the visible areas for the next overlap check
                visibleRects.clear()
                visibleRects.addAll(newVisibleRects)

                visibleRects.isEmpty()
            }

            // True when any area is left uncovered; a view that is half covered still returns
            // true, and false comes only when the overlaps cover all of it.
            return visibleRects.isNotEmpty()
        }
    }
}
