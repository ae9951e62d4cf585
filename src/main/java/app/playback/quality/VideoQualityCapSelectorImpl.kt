/*
 * Keeps at most one QualityCap per QualityRestrictionType and derives the effective
 * MaximumVideoQuality from the lowest bitrate cap and the smallest resolution cap across all
 * origins. Every change goes through applyCap: it forwards the request, updates capsByOrigin, and
 * recalculates only when that origin's cap changed. The listener hears of a new maximum only when
 * a winning value differs. addListener seeds the user cap from SessionOptions and, if a mobile
 * throttle bitrate is set, a cap that follows cellular state through onTransportChanged.
 */
package app.playback.quality

import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.trackselection.VideoQualityCapSelector
import com.sky.core.player.sdk.util.NetworkMonitor
import logging.LogTag
import logging.d
import logging.i

/**
 * Decides the maximum video quality from all requested quality caps, notifies the listener of cap changes,
 * and tracks all caps requested.
 */
@Instrumented
class VideoQualityCapSelectorImpl(
    private val sessionOptions: SessionOptions,
    private val networkMonitor: NetworkMonitor,
) : VideoQualityCapSelector, NetworkMonitor.TransportListener {

    /**
     * This is null before addListener and after destroy. While it is null, caps are still stored
     * and recalculated but nothing is emitted, and isEnabled returns false.
     */
    private var listener: VideoQualityCapListener? = null

    private val logTag = LogTag.of(this, TAG)

    private var maxVideoQuality = EmptyMaximumVideoQuality
    /**
     * A non-null cap replaces that origin's earlier cap, and a null cap removes it.
     */
    private val capsByOrigin = mutableMapOf<QualityRestrictionType, QualityCap>()

    /**
     * The type argument is not used; the cellular check reads the transport from the monitor
     * again.
     */
    override fun onTransportChanged(type: Int?) {
        // Update mobile network throttle cap
        updateMobileThrottleCap()
    }

    override fun isEnabled(): Boolean = (listener != null)

    @Synchronized
    override fun applyCap(cap: QualityCap?, origin: QualityRestrictionType) {
        // This is sent before the map changes, so the listener hears every request, even ones that
        // change nothing.
        emitCapRequest(cap, origin, listener)

        val previousCap = if (cap == null) {
            capsByOrigin.remove(origin)
        } else {
            capsByOrigin.put(origin, cap)
        }

        logCapChange(origin, cap, previousCap)

        if (previousCap != cap) {
            // Only adding or replacing a cap from a buffer-clearing origin asks for a clear;
            // removing one never does.
            recalculateMaxVideoQuality(clearBuffer = cap != null && origin.isBufferClearingOrigin())
        }
    }

    @Synchronized
    override fun addListener(listener: VideoQualityCapListener) {
        logTag.i { "init" }

        val wasDetached = this.listener == null
        // The listener is set before the seeding calls below, so their requests and any new
        // maximum reach it.
        this.listener = listener
        // Seeding runs only when no listener was attached, which includes the first attach after
        // destroy; swapping one listener for another skips it.
        if (wasDetached) {
            // Apply user config cap
            if (QualityRestrictionType.User !in capsByOrigin &&
                sessionOptions.maxQuality != null
            ) {
                // A User cap applied before attach is kept over the session option. applyCap
                // re-enters this object's monitor, which the JVM allows on the same thread.
                applyCap(
                    cap = QualityCap.create(sessionOptions.maxQuality),
                    origin = QualityRestrictionType.User,
                )
            }

            // Apply mobile cap in case we're already on a mobile connection
            if (sessionOptions.mobileNetworkThrottleBitrate != null) {
                // The cap is checked before registering, so a device already on cellular is capped
                // now rather than at the next transport change.
                updateMobileThrottleCap()
                networkMonitor.register(this)
            }
        }

        // Always immediately trigger the listener on attach, as even if we haven't recalculated,
        // the current state might be new to this listener.
        emitMaxVideoQuality(old = null)
    }

    override fun destroy() {
        this.listener = null
        networkMonitor.unregister(this)
    }

    private fun updateMobileThrottleCap() {
        // Off cellular, takeIf gives null, which removes the MobileThrottling cap. On cellular, a
        // configured 1500000 becomes a MaxBitrateCap of 1500000. A repeat on the same transport
        // changes nothing but still emits a request.
        applyCap(
            cap = sessionOptions.mobileNetworkThrottleBitrate
                .takeIf { isOnCellular(networkMonitor) }
                ?.let { bitrate ->
                    QualityCap.MaxBitrateCap(bitrate.toLong().toInt())
                },
            origin = QualityRestrictionType.MobileThrottling,
        )
    }

    private fun emitMaxVideoQuality(old: MaximumVideoQuality?) {
        listener?.let { listener ->
            logTag.i { "Emitting max video quality: $maxVideoQuality" }
            listener.onMaxVideoQualityChanged(old, maxVideoQuality)
        }
    }

    private fun recalculateMaxVideoQuality(clearBuffer: Boolean) {
        logCapEvaluation()

        // Ties go to the origin inserted earliest, since both maps keep insertion order and
        // minByOrNull returns the first minimum.
        val bitrateCap = getBitrateCaps().minByOrNull { it.value.bitsPerSecond }
        val resolutionCap = getResolutionCaps().minByOrNull { it.value }

        // Check whether the max video quality has actually changed.
        if (bitrateCap?.value?.bitsPerSecond != maxVideoQuality.maxBitrate?.second?.bitsPerSecond ||
            resolutionCap?.value != maxVideoQuality.maxResolution?.second
        ) {
            // Only the values are compared, not the origins or clearBuffer. If the winning 1500000
            // cap passes to another origin, nothing is emitted and the stored origin is left as it
            // was.
            MaximumVideoQuality(
                maxBitrate = bitrateCap?.let { it.key to it.value },
                maxResolution = resolutionCap?.let { it.key to it.value },
                clearBuffer = clearBuffer,
            ).also {
                val old = maxVideoQuality
                maxVideoQuality = it
                emitMaxVideoQuality(old)
            }
        }
    }

    // Transport type 0 is cellular
    private fun isOnCellular(networkMonitor: NetworkMonitor): Boolean =
        networkMonitor.getActiveNetworkTransportType() == 0

    private fun emitCapRequest(
        cap: QualityCap?,
        origin: QualityRestrictionType,
        listener: VideoQualityCapListener?,
    ) {
        listener?.let {
            logTag.i { "Emitting cap request: $cap ($origin)" }
            it.onVideoQualityCapRequested(cap, origin)
        }
    }

    /**
     * ForcedSoftwareDecoding is grouped with these two in originLabel but does not clear the
     * buffer.
     */
    private fun QualityRestrictionType.isBufferClearingOrigin(): Boolean = when (this) {
        QualityRestrictionType.DrmSecurityLevel,
        QualityRestrictionType.ExternalDisplayDetection,
        -> true

        else -> false
    }

    private fun logCapEvaluation() {
        logTag.i {
            if (capsByOrigin.isEmpty()) {
                "Evaluating caps: no caps to evaluate"
            } else {
                capsByOrigin.entries.joinToString(
                    prefix = "Evaluating caps: ",
                    transform = { (origin, cap) -> "$origin=$cap" },
                )
            }
        }
    }

    private fun logCapChange(origin: QualityRestrictionType, newCap: QualityCap?, oldCap: QualityCap?) {
        logTag.d {
            when {
                newCap != null && oldCap != null && newCap != oldCap -> "Replace $origin cap with $newCap (was $oldCap)"

                newCap != null && oldCap != null && newCap == oldCap -> "Replace $origin cap with $newCap: cap is the same, ignore request"

                newCap != null && oldCap == null -> "Add $origin cap: $newCap"

                newCap == null && oldCap != null -> "Remove $origin cap: successfully removed $oldCap"

                else -> "Remove $origin cap: not found, ignore request"
            }
        }
    }

    private fun getBitrateCaps(): Map<QualityRestrictionType, QualityCap.MaxBitrateCap> = capsByOrigin.entries
        .asSequence()
        .mapNotNull { (origin, cap) -> if (cap is QualityCap.MaxBitrateCap) origin to cap else null }
        .toMap()

    private fun getResolutionCaps(): Map<QualityRestrictionType, QualityCap.MaxResolutionCap> = capsByOrigin.entries
        .asSequence()
        .mapNotNull { (origin, cap) -> if (cap is QualityCap.MaxResolutionCap) origin to cap else null }
        .toMap()

    private companion object {
        val TAG: String = VideoQualityCapSelector::class.java.simpleName
        // Both halves are null, so the first cap of either kind counts as a change and is emitted.
        val EmptyMaximumVideoQuality = MaximumVideoQuality(maxBitrate = null, maxResolution = null, clearBuffer = false)
    }
}
