/*
 * Merges video quality caps from several origins into one MaximumVideoQuality and pushes it to a
 * single listener. Caps are stored one per origin, and setCap replaces or removes one. evalCaps
 * then takes the lowest bitrate cap and the lowest resolution cap, and emits only when that pair
 * changes. init applies the session's configured user cap. When a mobile throttle bitrate is
 * configured, init also keeps a throttling cap in place while on cellular and follows network
 * changes. destroy drops the listener and unregisters from the monitor.
 */
package com.sky.core.player.sdk.trackselection

import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.util.NetworkMonitor

internal class VideoQualityCapSelectorImpl(
    private val sessionOptions: SessionOptions,
    private val networkMonitor: NetworkMonitor
) : VideoQualityCapSelector, NetworkMonitor.NetworkMonitorListener {

    /**
     * Last computed result, which evalCaps compares against to suppress repeat emissions.
     */
    private var maxVideoQuality: MaximumVideoQuality = DEFAULT_QUALITY
    private val caps = mutableMapOf<CapOrigin, InternalQualityCap>()
    private var maxVideoQualityListener: ((MaximumVideoQuality) -> Unit)? = null

    override fun init(listener: (MaximumVideoQuality) -> Unit) = synchronized(this) {
        CvLog.i(TAG) { "init" }
        // Setup runs only while no listener is set, so a repeated init just swaps the listener and
        // re-emits. The User check keeps a cap set before init from being overwritten by the
        // session option.
        if (maxVideoQualityListener == null) {
            // One-time setup
            if (caps[CapOrigin.User] == null &&
                sessionOptions.maxVideoQuality !is VideoQualityCap.None
            ) {
                val configuredCap = InternalQualityCap.fromPublicCap(sessionOptions.maxVideoQuality)
                setCap(configuredCap, origin = CapOrigin.User)
            }
            if (sessionOptions.mobileNetworkThrottleBitrate != null) {
                addOrRemoveMobileThrottlingCapIfNeeded()
                networkMonitor.register(this)
            }
        }
        maxVideoQualityListener = listener
        // Always emits the current value, even if it is unchanged, so a new listener starts in
        // sync.
        emitCap()
    }

    /**
     * Sets a video quality cap with a particular origin, replacing any existing cap from the same
     * origin. A value of null clears an existing cap.
     */
    override fun setCap(cap: InternalQualityCap?, origin: CapOrigin) = synchronized(this) {
        // Both remove and put return the previous value, so old is the replaced or removed cap, or
        // null.
        val old = if (cap == null) {
            caps.remove(origin)
        } else caps.put(origin, cap)

        logAddingOrRemovingCap(origin, cap, old)

        // An identical cap skips evaluation. Removing a cap never requests a buffer clear.
        if (old != cap) {
            evalCaps(clearBuffer = cap != null && origin.shouldClearBuffer())
        }
    }

    override fun onNetworkTransportTypeChanged(type: Int?) {
        addOrRemoveMobileThrottlingCapIfNeeded()
    }

    override fun destroy() {
        maxVideoQualityListener = null
        networkMonitor.unregister(this)
    }
    private fun addOrRemoveMobileThrottlingCapIfNeeded() {
        // For example, on cellular with a throttle of 2000000 this sets MaxBitrateCap(2000000).
        // Off cellular it passes null, which removes the throttling cap.
        setCap(
            if (networkMonitor.isMobileNetwork){
                sessionOptions.mobileNetworkThrottleBitrate
            } else {
                null
            }?.let { bps ->
                InternalQualityCap.MaxBitrateCap(bps.toInt())
            },
            origin = CapOrigin.MobileThrottling
        )
    }

    // Transport type 0 is the cellular transport
    private val NetworkMonitor.isMobileNetwork: Boolean
        get() = activeNetworkTransportType == 0

    private fun bitrateCaps(): Map<CapOrigin, InternalQualityCap.MaxBitrateCap> = caps
        .asSequence()
        .mapNotNull { (origin, cap) -> if (cap is InternalQualityCap.MaxBitrateCap) origin to cap else null }.toMap()
    private fun resolutionCaps(): Map<CapOrigin, InternalQualityCap.MaxResolutionCap> = caps
        .asSequence()
        .mapNotNull { (origin, cap) -> if (cap is InternalQualityCap.MaxResolutionCap) origin to cap else null }.toMap()
    private fun emitCap() {
        val listener = maxVideoQualityListener
        if (listener != null) {
            CvLog.i(TAG) { "Emitting max video quality: $maxVideoQuality" }
            listener.invoke(maxVideoQuality)
        }
    }

    private fun evalCaps(clearBuffer: Boolean = false) {
        logCapsToEvaluate()
        // The lowest bitrate wins, so caps of 5000000 and 2000000 give 2000000. The winning
        // entry's origin is kept to decide shouldReport.
        val bitrateCap = bitrateCaps().entries.minByOrNull { it.value.bitsPerSecond }
        // Resolution caps are ranked by their own natural ordering.
        val resolutionCap = resolutionCaps().entries.minByOrNull { it.value }
        val resolution = resolutionCap?.value?.toPair()

        val bitrate = bitrateCap?.value?.bitsPerSecond
        // An unchanged pair returns early, so a clearBuffer request is dropped in that case.
        if (bitrate == maxVideoQuality.maxBitrate &&
            resolution == maxVideoQuality.maxResolution
        ) {
            return
        }

        maxVideoQuality = MaximumVideoQuality(
            maxBitrate = bitrate,
            maxResolution = resolution,
            shouldReport = bitrateCap?.key.isSecurity() ||
                resolutionCap?.key.isSecurity(),
            clearBuffer = clearBuffer
        )
        emitCap()
    }
    /**
     * A null receiver, meaning no cap of that kind exists, yields false.
     */
    private fun CapOrigin?.isSecurity(): Boolean =
        this == CapOrigin.DrmSecurityLevel || this == CapOrigin.ExternalDisplayDetection || this == CapOrigin.ForcedSoftwareDecoding

    private fun logAddingOrRemovingCap(
        origin: CapOrigin,
        newCap: InternalQualityCap?,
        oldCap: InternalQualityCap?
    ) {
        CvLog.d(TAG) {
            when {
                // Branch order matters: equal non-null caps fall through to the second branch.
                newCap != null && oldCap != null && newCap != oldCap ->
                    "Replace $origin cap with $newCap (was $oldCap)"
                newCap != null && oldCap != null ->
                    "Replace $origin cap with $newCap: cap is the same, ignore request"

                newCap != null && oldCap == null ->
                    "Add $origin cap: $newCap"
                newCap == null && oldCap != null ->
                    "Remove $origin cap: successfully removed $oldCap"
                else -> "Remove $origin cap: not found, ignore request"
            }
        }
    }

    private fun logCapsToEvaluate() {
        CvLog.i(TAG) {
            caps.entries
                .takeIf { it.isNotEmpty() }
                ?.joinToString(
                    prefix = "Evaluating caps: "
                ) { "${it.key}=${it.value}" } ?: "Evaluating caps: no caps to evaluate"
        }
    }
    /**
     * ForcedSoftwareDecoding counts as security for reporting but does not clear the buffer.
     */
    private fun CapOrigin.shouldClearBuffer() = when (this) {
        CapOrigin.DrmSecurityLevel -> true
        CapOrigin.ExternalDisplayDetection -> true
        else -> false
    }
    companion object {
        private val TAG = VideoQualityCapSelector::class.java.simpleName
        /**
         * No limits on bitrate or resolution.
         */
        private val DEFAULT_QUALITY = MaximumVideoQuality(
            maxBitrate = null,
            maxResolution = null,
            shouldReport = false,
            clearBuffer = false
        )
    }
}
