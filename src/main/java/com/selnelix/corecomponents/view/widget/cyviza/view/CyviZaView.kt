/*
 * A badge view that starts hidden and sizes its clock icon and title text from a styled badge-size
 * attribute. A CyviZaListener presenter then drives it through show, hide, font and days-left
 * calls. The presenter's onAttachedToWindow runs on window attach and again on each start callback
 * from the lifecycle helper, whose listener is registered at attach. The helper's destroy callback
 * cancels the presenter and unregisters that listener but keeps the reference, while
 * detachPresenter cancels the presenter and also drops it.
 */
package com.selnelix.corecomponents.view.widget.cyviza.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import badge.BadgeSize
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.widget.cyviza.CyviZaListener
import com.selnelix.corecomponents.view.widget.cyviza.CyviZaView2
import com.dortano.ui.core.util.extensions.dpToPx
import com.dortano.ui.core.validateContext
import app.ui.binding2.ExpirationBadgeBinding
import app.resources2.DrawableRes
import app.resources2.LayoutRes
import app.resources2.StyleableRes
import viewlifecycle.ViewLifecycleHelper

/**
 * Expiration Badge.
 */
@Instrumented
class CyviZaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), CyviZaView2 {

    /**
     * Set from outside the view; while null, every presenter call here is skipped.
     */
    var presenter: CyviZaListener? = null

    /**
     * Only cached by setFontId and applied in setDaysLeft, so setFontId must come first for the
     * font to reach the days-left text.
     */
    private var typeface: Typeface? = null
    /**
     * Inflated with this view as parent, so the binding's children live inside this
     * ConstraintLayout.
     */
    private val binding = ExpirationBadgeBinding.inflate(LayoutInflater.from(context), this)

    private val lifecycleHelper: ViewLifecycleHelper = ViewLifecycleHelper(this)
    private val lifecycleListener: ViewLifecycleHelper.Listener = object : ViewLifecycleHelper.Listener {
        override fun onStart() {
            presenter?.onAttachedToWindow()
        }

        override fun onPause() {
            super.onPause()
        }

        override fun onResume() {
            super.onResume()
        }

        override fun onStop() {
            super.onStop()
        }

        // After this the listener is removed, so no further start callback reaches the presenter
        // until onAttachedToWindow registers the listener again.
        override fun onDestroy() {
            presenter?.cancel()
            lifecycleHelper.setListener(null)
        }
    }

    /**
     * Sets the initial state of the badge and applies the styled attributes.
     */
    init {
        // Set the initial state to GONE
        visibility = View.GONE
        background = ContextCompat.getDrawable(context, DrawableRes.cyviZaBackground)

        // The typed array is read once for the size and recycled right after.
        val a = context.obtainStyledAttributes(attrs, StyleableRes.CyviZaView, defStyleAttr, 0)
        // The stored integer is used as an index into BadgeSize.values(), so the attribute must
        // hold a valid BadgeSize ordinal; when it is absent, Regular is used.
        applyViewSize(BadgeSize.values()[a.getInt(StyleableRes.CyviZaView_badgeSize, BadgeSize.Regular.ordinal)])
        a.recycle()
    }

    /**
     * Width and height both get iconSize converted from dp to pixels, and reassigning layoutParams
     * makes the icon pick up the new size.
     */
    private fun applyViewSize(viewSize: BadgeSize) = binding.apply {
        val layoutParams = icClock.layoutParams
        layoutParams.width = viewSize.iconSize().dpToPx(context)
        layoutParams.height = viewSize.iconSize().dpToPx(context)
        icClock.layoutParams = layoutParams

        titleView.setTextSize(viewSize.textSize())
    }

    override fun showBadge() {
        visibility = View.VISIBLE
    }

    override fun hideBadge() {
        visibility = View.GONE
    }

    fun detachPresenter() {
        presenter?.cancel()
        presenter = null
    }

    override fun setFontId(fontId: Int) {
        typeface = ResourcesCompat.getFont(validateContext(context), fontId)
    }

    /**
     * The presenter hears about the attach here, and registering the listener lets later lifecycle
     * callbacks reach it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onAttachedToWindow()
        lifecycleHelper.setListener(lifecycleListener)
    }

    override fun setDaysLeft(daysLeft: String) {
        // If no view with this id is found, the text and font are left unchanged.
        findViewById<TextView>(LayoutRes.daysLeftText)?.let {
            it.text = daysLeft
            typeface?.let { font -> it.typeface = font }
        }
    }
}
