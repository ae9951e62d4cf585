/*
 * Shows the selected channel inside an outline with rounded corners, and forwards the selection,
 * callbacks and subscribe clicks to a ChannelViewPresenter. The presenter exists only after
 * setViewImpressionTracker is called, and every such call replaces it with a new one. Before that,
 * each other setter does nothing. This view keeps no copy of callbacks, so they must be set after
 * the tracker.
 */
package com.dortano.feature.channels.ui.views.selected

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import channel.Channel
import channel.ScheduleItem
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.feature.channels.ui.ChannelsDimens
import com.dortano.feature.channels.ui.SelectedChannel
import subscription.Subscription

@SuppressLint("ViewConstructor")
class SelectedChannelView(
    context: Context,
    attrs: AttributeSet?
) : BaseChannelView(context, attrs) {

    private class RoundedCornerOutlineProvider(
        private val rightCornerOffset: Float,
        private val cornerRadius: Float
    ) : ViewOutlineProvider() {
        /**
         * The rect is widened by rightCornerOffset: a 300px-wide view with an offset of 20 gives a
         * 320px rect, which pushes the right corners past the view's edge.
         */
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(
                0,
                0,
                (view.width + rightCornerOffset).toInt(),
                view.height,
                cornerRadius
            )
        }
    }

    private var presenter: ChannelViewPresenter? = null

    init {
        outlineProvider = buildOutlineProvider()
        // Clips drawing to the outline so the rounded corners take effect.
        clipToOutline = true
    }

    private fun buildOutlineProvider(): ViewOutlineProvider {
        val cornerRadius = resources.getDimension(ChannelsDimens.CORNER_RADIUS)
        return RoundedCornerOutlineProvider(
            resources.getDimension(ChannelsDimens.RIGHT_CORNER_OFFSET),
            cornerRadius
        )
    }

    fun setSelectedChannel(selectedChannel: SelectedChannel) {
        presenter?.setSelectedChannel(selectedChannel)
    }

    fun setOnChannelScheduleItemSelected(onChannelScheduleItemSelected: ((Channel, ScheduleItem) -> Unit)?) {
        presenter?.setOnChannelScheduleItemSelected(onChannelScheduleItemSelected)
    }

    fun setOnChannelSelected(onChannelSelected: ((Channel) -> Unit)?) {
        presenter?.setOnChannelSelected(onChannelSelected)
    }

    fun setOnSubscribeClicked(onSubscribeClicked: (Channel, Subscription.SubscriptionOption) -> Unit) {
        presenter?.setOnSubscribeClicked(onSubscribeClicked)
    }

    fun setViewImpressionTracker(viewImpressionTracker: ViewImpressionTracker?) {
        // Builds a new presenter on each call, even with a null tracker; callbacks given to an
        // earlier presenter stay with that presenter.
        presenter = ChannelViewPresenter(this, viewImpressionTracker)
    }

}
