/*
 * Maps the segmentation type id bytes this player recognises to enum entries; valueOfId scans the
 * entries in order and returns null for any other byte, which the allowed-type checks then treat
 * as not allowed.
 */
package com.sky.core.player.sdk.scte35

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public enum class SegmentationTypeId(private val id: Byte) {
    CONTENT_IDENTIFICATION(0x01.toByte()),
    PROGRAM_START(0x10.toByte()),
    PROGRAM_END(0x11.toByte()),
    BREAK_START(0x22.toByte()),
    PROVIDER_ADVERTISEMENT_START(0x30.toByte()),
    PROVIDER_OPPORTUNITY_START(0x34.toByte()),
    DISTRIBUTOR_PLACEMENT_OPPORTUNITY_START(0x36.toByte());

    public fun id(): Byte {
        return id
    }

    public companion object {
        public fun valueOfId(id: Byte): SegmentationTypeId? {
            for (segmentationTypeId in entries) {
                if (id == segmentationTypeId.id()) {
                    return segmentationTypeId
                }
            }
            return null
        }
    }
}
