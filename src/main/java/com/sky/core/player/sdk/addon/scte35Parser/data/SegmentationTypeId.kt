package com.sky.core.player.sdk.addon.scte35Parser.data

/**
 * Segmentation type IDs.
 *
 * @property id The identifier used to reference this [SegmentationTypeId].
 */
enum class SegmentationTypeId(internal val id: Byte) {
    /**
     * Only these ids are mapped; any other segmentation type id makes valueOfId return null.
     */
    CONTENT_IDENTIFICATION(0x01),
    BREAK_START(0x22),
    PROVIDER_ADVERTISEMENT_START(0x30),
    PROVIDER_OPPORTUNITY_START(0x34),
    DISTRIBUTOR_PLACEMENT_OPPORTUNITY_START(0x36);

    companion object {
        /**
         * Returns the [SegmentationTypeId] that corresponds to the specified [id], or null if no type
         * exists with this id.
         */
        internal fun valueOfId(id: Byte): SegmentationTypeId? = values().find { id == it.id }
    }
}
