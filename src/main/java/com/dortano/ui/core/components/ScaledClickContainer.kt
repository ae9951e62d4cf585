package com.dortano.ui.core.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dortano.ui.core.AttrArrayIds

/**
 * A view container that applies an "on pressed" scaling effect to the views that it contain.
 *
 * To use this view, simply add other Android views such as [android.widget.TextView] or any [ViewGroup],
 * inside this component as [android.widget.FrameLayout] does, to make them
 * automatically scalable in the scale up/down animation.
 *
 *
 * **********************************************************************************************
 * Properties
 * **********************************************************************************************
 *
 *
 * TouchListenerEnabled: whether the touch listener is also attached to the container itself when a
 * click listener is set. Contained views always get the touch listener.
 *
 * ScaleDownRatio: to set ratio (0.0 - 1.0) of scale down. The smaller ratio, the smaller view it becomes.
 * This property can also be set using [scaleDownRatio].
 *
 * ScaleDownAnimationDuration: to change duration of the scale-down animation in milliseconds
 *
 * ScaleUpAnimationDuration: to change duration of the scale-up animation in milliseconds
 */
class ScaledClickContainer(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private var onClickAction: (() -> Unit)? = null
    private var onClickCanceledAction: (() -> Unit)? = null

    private var touchListenerEnabled = false
    var scaleDownRatio = 0.95f
        set(value) {
            field = value
            // Both animators are rebuilt because the ratio is baked into the scale-down
            // ObjectAnimators when they are created.
            createAnimators()
        }
    var scaleDownAnimationDuration = 150L
        set(value) {
            field = value
            // Unlike the ratio, the duration can be set on the existing animator, so nothing is
            // rebuilt.
            scaleDownAnimator.duration = value
        }
    var scaleUpAnimationDuration = 150L
        set(value) {
            field = value
            scaleUpAnimator.duration = value
        }
    var scaleAnimationEnabled = true

    /**
     * These are set in readAttributes during init, before any setter or touch handler can use
     * them.
     */
    private lateinit var scaleDownAnimator: Animator
    private lateinit var scaleUpAnimator: Animator

    private val scaleListeners = mutableListOf<(Float) -> Unit>()

    private val pressDownListeners = mutableListOf<() -> Unit>()
    private val pressUpListeners = mutableListOf<() -> Unit>()

    init {
        // This runs after the property initializers above, so the attribute defaults fall back to
        // 0.95 and 150 ms.
        readAttributes(context, attrs, 0)
    }

    private fun createAnimators() {
        scaleDownAnimator = createScaleDownAnimator()
        scaleUpAnimator = createScaleUpAnimator()
    }

    private fun createScaleDownAnimator(): Animator {
        val scaleXDownAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, scaleDownRatio)
        val scaleYDownAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y, scaleDownRatio)
        val invokeListenersAnim =
            ValueAnimator.ofFloat(0f, 1f).apply {
                // This value runs from 0 to 1 while scaling down, so listeners get the pressed
                // fraction rather than the real scale; at ratio 0.95 a value of 0.5 means a scale
                // of about 0.975.
                addUpdateListener { scaleListeners.forEach { it(animatedValue as Float) } }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            pressDownListeners.forEach { it() }
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                )
            }

        return AnimatorSet().apply {
            duration = scaleDownAnimationDuration
            playTogether(scaleXDownAnim, scaleYDownAnim, invokeListenersAnim)
        }
    }

    private fun createScaleUpAnimator(): Animator {
        val scaleXUpAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f)
        val scaleYUpAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f)
        val scaleUpValueAnim =
            ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener { scaleListeners.forEach { it(animatedValue as Float) } }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            pressUpListeners.forEach { it() }
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                )
            }

        return AnimatorSet().apply {
            duration = scaleUpAnimationDuration
            playTogether(scaleXUpAnim, scaleYUpAnim, scaleUpValueAnim)
        }
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        // Returning true for down, up and cancel consumes them, so the child's own click handling
        // does not run for those events.
        return if (isEnabled && scaleAnimationEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startScaleDown()
                // A release outside the container's bounds still scales back up but triggers no
                // click.
                MotionEvent.ACTION_UP -> startScaleUp(triggerClick = isTouchInside(event, this))
                MotionEvent.ACTION_CANCEL -> {
                    onClickCanceledAction?.invoke()
                    startScaleUp(triggerClick = false)
                }
                else -> super.onTouchEvent(event)
            }
        } else {
            super.onTouchEvent(event)
        }
    }

    private fun readAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        val arr = context.obtainStyledAttributes(attrs, AttrArrayIds.scaledClickContainerAttrs, defStyleAttr, 0)
        touchListenerEnabled = arr.getBoolean(AttrArrayIds.attrTouchListenerEnabled, touchListenerEnabled)
        // This goes through the setter, which calls createAnimators, so the animators are built
        // once here and again below.
        scaleDownRatio = arr.getFloat(AttrArrayIds.attrScaleDownRatio, scaleDownRatio)
        scaleDownAnimationDuration =
            arr.getInt(
                AttrArrayIds.attrScaleDownAnimationDuration,
                scaleDownAnimationDuration.toInt(),
            ).toLong()
        scaleUpAnimationDuration =
            arr.getInt(
                AttrArrayIds.attrScaleUpAnimationDuration,
                scaleUpAnimationDuration.toInt(),
            ).toLong()
        // The typed array is recycled before the final createAnimators call and is not used after
        // this point.
        arr.recycle()

        createAnimators()
    }

    /**
     * The event coordinates are local to this container (a child's are moved into them first) and
     * are offset by this container's position to compare them with its bounds.
     */
    private fun isTouchInside(
        ev: MotionEvent,
        view: View,
    ) = Rect(view.left, view.top, view.right, view.bottom).contains(
        (view.left + ev.x).toInt(),
        (view.top + ev.y).toInt(),
    )

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(view: View) {
        // This replaces any touch listener the view already had.
        view.setOnTouchListener { v, event ->
            if (v === this) {
                handleTouch(event)
            } else {
                // Child-local coordinates are moved into this container's coordinates first.
                event.offsetLocation(v.left.toFloat(), v.top.toFloat())
                handleTouch(event).also { event.offsetLocation(-v.left.toFloat(), -v.top.toFloat()) }
            }
        }
    }

    private fun startScaleDown(): Boolean {
        isPressed = true
        scaleDownAnimator.start()
        return true
    }

    private fun startScaleUp(triggerClick: Boolean): Boolean {
        // Captured locally so that removeAllListeners in onAnimationEnd acts on this same
        // animator.
        val scaleUpAnim = scaleUpAnimator

        // A new end listener is added on every release and is cleared once the scale-up ends.
        scaleUpAnim.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    isPressed = false
                    scaleUpAnim.removeAllListeners()
                    if (triggerClick) {
                        onClickAction?.invoke()
                    }
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            },
        )

        // If the press ends before scale-down has finished, scale-up waits for it to end so the
        // two animations do not fight over the scale.
        if (scaleDownAnimator.isRunning) {
            scaleDownAnimator.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // This also removes the pressDown listener on the inner animator? No, only
                        // the set's own listeners; set listeners here are just this waiting one.
                        scaleDownAnimator.removeAllListeners()
                        scaleUpAnim.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                },
            )
        } else {
            scaleUpAnim.start()
        }

        return true
    }

    override fun addView(
        child: View,
        index: Int,
        params: ViewGroup.LayoutParams?,
    ) {
        super.addView(child, index, params)
        // Every child, including those inflated from XML, gets the scaling touch listener.
        attachTouchListener(child)
    }

    /**
     * Add a listener on the current scaling of the view for parent views to respond to.
     * The delivered scale ratio is between 0f and 1f, 0f having no scaling applied
     * and 1f having the full scaling applied by the [ScaledClickContainer] each time the view is pressed.
     *
     * @param listener - the closure to access the delivered scale as a [Float] value
     */
    fun addScaleListener(listener: (Float) -> Unit) {
        scaleListeners += listener
    }

    /**
     * Add a listener on the point of pressing down on the scaled view. To access the amount of scaling
     * applied on the view (with a value between `0f` and `1f`), use [addScaleListener].
     *
     * @param listener - the closure to be invoked whenever the view is pressed.
     */
    fun addPressDownListener(listener: () -> Unit) {
        pressDownListeners += listener
    }

    /**
     * Add a listener on the point of returning from being pressed down to its normal state. To access the amount of scaling
     * applied on the view (with a value between 0f and 1f), use [addScaleListener].
     *
     * @param listener - the closure to be invoked whenever the view returns to the normal state.
     */
    fun addPressUpListener(listener: () -> Unit) {
        pressUpListeners += listener
    }

    fun setOnClickCanceledListener(onClickCanceledListener: (() -> Unit)?) {
        onClickCanceledAction = onClickCanceledListener
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(onClickListener)
        // The listener is wrapped so the click fires after the scale-up ends, with this container
        // as the clicked view.
        onClickAction = onClickListener?.let { { it.onClick(this) } }

        // Calling this again just replaces the container's touch listener, so it is never attached
        // twice.
        if (touchListenerEnabled) attachTouchListener(this)
    }

    companion object
}
