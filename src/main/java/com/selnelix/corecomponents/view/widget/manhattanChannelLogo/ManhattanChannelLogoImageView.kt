/*
 * An image view that shows a channel logo for a ManhattanChannelLogoPresenter, building the image
 * URL with ChannelLogoUrlBuilder. The presenter's onAttachedToWindow runs on window attach and on
 * each start callback from the lifecycle helper. The helper's listener is registered on attach and
 * removed on detach. The visibilityChangeWithinViewAllowed flag lets a caller stop the presenter's
 * show and hide calls from changing visibility.
 */
package com.selnelix.corecomponents.view.widget.manhattanChannelLogo

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import channellogo.ChannelLogoUrlBuilder
import channellogo.ManhattanChannelLogoPresenter
import channellogo.ManhattanChannelLogoView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.corecomponents.view.collections.ManhattanImageView
import viewlifecycle.ViewLifecycleHelper

/**
 * Manhattan tile channel logo.
 */
@Instrumented
class ManhattanChannelLogoImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ManhattanImageView(context, attributeSet, defStyleAttr),
    ManhattanChannelLogoView {

    @Instrumented
    companion object

    var presenter: ManhattanChannelLogoPresenter? = null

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

        override fun onDestroy() {
            super.onDestroy()
        }
    }
    private val lifecycleHelper: ViewLifecycleHelper = ViewLifecycleHelper(this)
    /**
     * When false, show and hide do nothing, leaving visibility to whoever set the flag.
     */
    var visibilityChangeWithinViewAllowed = true

    /**
     * Both sizes go from dp to pixels through the display density and are truncated; with density
     * 2.0 and height 24, h is 48 and w is 80. Only h is written to the layout params, while w goes
     * into the URL. The view must already have layout params.
     */
    override fun loadLogo(baseUrl: String, height: Int) {
        val width = 40
        val displayMetrics = resources.displayMetrics
        val w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), displayMetrics).toInt()
        val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), displayMetrics).toInt()
        val url = ChannelLogoUrlBuilder.buildUrl(baseUrl, 999, w)
        layoutParams.height = h
        setImageUrl(url, null, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onAttachedToWindow()
        lifecycleHelper.setListener(lifecycleListener)
    }

    /**
     * Unregistering here stops helper callbacks from reaching the presenter while the view is off
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleHelper.setListener(null)
    }

    /**
     * Drops the reference without calling anything on the presenter.
     */
    fun clearPresenter() {
        presenter = null
    }

    override fun show() {
        if (visibilityChangeWithinViewAllowed) visibility = View.VISIBLE
    }

    override fun hide() {
        if (visibilityChangeWithinViewAllowed) visibility = View.GONE
    }
}
