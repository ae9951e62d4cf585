/*
 * Shows a vertical list of channels with top and bottom divider drawables, and reports taps on a
 * channel or a schedule item to callbacks set from outside. A tap first smooth-scrolls the list by
 * the offset the adapter passes in, then the matching callback runs. The adapter and divider
 * decoration are created lazily and shared by all calls, so the first use of either fixes its
 * settings. deviceInfo, configurationInfo, seriesFormatter and labels must be set before the
 * adapter is first read.
 */
package com.dortano.feature.channels.ui.views.list

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import channel.Channel
import channel.ScheduleItem
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.feature.channels.ui.ChannelsDrawables
import com.dortano.ui.labels.Labels
import device.ConfigurationInfo
import device.DeviceInfo
import device.isPortrait
import formatter.SeriesFormatter

class ChannelsListView(
    context: Context,
    attrs: AttributeSet?
) : BaseChannelsListView(context, attrs) {

    lateinit var deviceInfo: DeviceInfo

    lateinit var configurationInfo: ConfigurationInfo

    lateinit var seriesFormatter: SeriesFormatter

    lateinit var labels: Labels

    private var onChannelSelected: ((Channel) -> Unit)? = null

    private var onChannelScheduleItemSelected: ((Channel, ScheduleItem) -> Unit)? = null

    /**
     * Built on first access; reading it before the four lateinit fields are set throws
     * UninitializedPropertyAccessException.
     */
    private val channelsAdapter: ChannelsAdapter by lazy { createChannelsAdapter() }

    private val dividerItemDecoration: ChannelDividerDecoration by lazy { createDividerItemDecoration() }

    /**
     * Runs after the lazy properties above are declared, so both delegates exist when it reads
     * them.
     */
    init {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Changes to the adapter's items do not resize the list view itself.
        setHasFixedSize(true)
        overScrollMode = OVER_SCROLL_NEVER

        layoutManager = LinearLayoutManager(context)
        addItemDecoration(dividerItemDecoration)
        // The adapter needs injected fields that are not available in the layout editor, so it is
        // attached only at runtime.
        if (!isInEditMode) {
            adapter = channelsAdapter
        }
    }

    private fun createChannelsAdapter(): ChannelsAdapter {
        // True only for a phone in portrait; a tablet in portrait or a phone in landscape gives
        // false.
        val isPhonePortrait =
            deviceInfo.type == DeviceInfo.DeviceType.Phone && configurationInfo.isPortrait()
        return ChannelsAdapter(
            seriesFormatter,
            isPhonePortrait,
            ::scrollAndSelectChannel,
            ::scrollAndSelectScheduleItem,
            labels
        ).apply {
            // Saved scroll position is restored only once the adapter has items, so an empty first
            // load does not consume it.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    private fun createDividerItemDecoration(): ChannelDividerDecoration {
        // Throws IllegalStateException if either divider drawable cannot be loaded.
        val dividerTop = checkNotNull(ContextCompat.getDrawable(context, ChannelsDrawables.DIVIDER_TOP))
        val dividerBottom = checkNotNull(ContextCompat.getDrawable(context, ChannelsDrawables.DIVIDER_BOTTOM))

        return ChannelDividerDecoration(dividerTop, dividerBottom)
    }

    private fun scrollAndSelectChannel(channel: Channel, offset: Int) {
        scrollToOffsetThen(offset) { invokeChannelSelected(channel) }
    }

    private fun scrollAndSelectScheduleItem(
        channel: Channel,
        scheduleItem: ScheduleItem,
        offset: Int
    ) {
        scrollToOffsetThen(offset) { invokeScheduleItemSelected(channel, scheduleItem) }
    }

    /**
     * An offset of 0 runs the callback at once with no scroll. Otherwise the callback runs on the
     * first change to SCROLL_STATE_SETTLING after smoothScrollBy starts, and the listener removes
     * itself so the callback runs only once per call.
     */
    private fun scrollToOffsetThen(offset: Int, onDone: () -> Unit) {
        if (offset == 0) {
            onDone.invoke()
            return
        }
        val onScrollCompleted = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    removeOnScrollListener(this)
                    onDone.invoke()
                }
            }
        }
        addOnScrollListener(onScrollCompleted)
        // Scrolls vertically only, by offset pixels (negative scrolls up).
        smoothScrollBy(0, offset, scrollInterpolator, CHANNEL_SELECTED_SCROLL_DURATION)
    }

    private fun invokeChannelSelected(channel: Channel) {
        onChannelSelected?.invoke(channel)
    }

    private fun invokeScheduleItemSelected(channel: Channel, scheduleItem: ScheduleItem) {
        onChannelScheduleItemSelected?.invoke(channel, scheduleItem)
    }

    fun setChannels(channels: List<Channel>) {
        // The decoration's count is updated before the adapter receives the list, so it matches
        // the submitted channels.
        dividerItemDecoration.setChannelCount(channels.size)
        channelsAdapter.submitChannels(channels)
    }

    fun setOnChannelSelected(onChannelSelected: ((Channel) -> Unit)?) {
        this.onChannelSelected = onChannelSelected
    }

    fun setOnChannelScheduleItemSelected(onChannelScheduleItemSelected: ((Channel, ScheduleItem) -> Unit)?) {
        this.onChannelScheduleItemSelected = onChannelScheduleItemSelected
    }

    fun setViewImpressionTracker(viewImpressionTracker: ViewImpressionTracker?) {
        // Calling this also creates the adapter if it does not exist yet.
        channelsAdapter.setViewImpressionTracker(viewImpressionTracker)
    }

    companion object {
        private val scrollInterpolator = W0.c_2()

        /**
         * Duration passed to smoothScrollBy for the scroll before a selection callback.
         */
        private const val CHANNEL_SELECTED_SCROLL_DURATION = 500 // ms
    }
}
