package com.sky.core.player.sdk.debug

/**
 * removeCollector is expected to take the same instances given to addCollector;
 * DeviceHealthCollector unregisters exactly the list it registered in start(). reset() discards
 * the data collected so far without removing any collector.
 */
internal interface VideoDebugEventProvider {
    /**
     * Add a collector to collect data.
     *
     * @param listener the collector that will collect the data.
     */
    fun addCollector(listener: VideoDebugListener)

    /**
     * Remove the current collector.
     *
     * @param listener the collector that will collect the data.
     */
    fun removeCollector(listener: VideoDebugListener)

    /**
     * Set the current bitrate value.
     *
     * @param bitrateBps the current rate.
     */
    fun setBitrate(bitrateBps: Int)

    /**
     * Sets the Available bandwidth and Bandwidth.
     *
     * @param availableBitrateBps the available bandwidth value.
     * @param bitrateBps the bandwidth value.
     */
    fun onBitrateChanged(availableBitrateBps: Int?, bitrateBps: Int?)

    /**
     * Set the player size value.
     *
     * @param widthPx the width of the player.
     * @param heightPx the height of the player.
     */
    fun setPlayerSize(widthPx: Int?, heightPx: Int)

     /**
     * Set the video width and height
     *
     * @param widthPx the width of the video.
     * @param heightPx the height of the video.
     */
    fun setVideoSize(widthPx: Int?, heightPx: Int)

    /**
     * Call to reset the debug collectors to abandon their previous data.
     *
     */
    fun reset()
}
