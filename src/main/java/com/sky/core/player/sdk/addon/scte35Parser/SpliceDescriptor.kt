package com.sky.core.player.sdk.addon.scte35Parser

/**
 * Splice descriptor.
 *
 * A SpliceDescriptor shall be used to signal additional information allowing for,
 * but not limited to, segmentation messaging, DTMF signaling, and provider
 * distribution restrictions. Multiple descriptors may be included in a single
 * `splice_info_section`. Each descriptor is required to have a unique
 * identifier to resolve the table where further information is present.
 * Private descriptors may optionally utilize the `private_descriptor()`
 * structure and **shall** provide an `identifier` to signal the owner of the
 * private space.
 *
 * The `identifier` defines the syntax, extensions and the
 * meaning of all information carried in the private space of this descriptor.
 * This allows manufacturers of splicing equipment to unilaterally create
 * syntax with proprietary information.
 */
interface SpliceDescriptor {
    /**
     * **`splice_descriptor_tag`**
     *
     * An 8 bit value that defines the type of descriptor.
     */
    val spliceDescriptorTag: Byte

    /**
     * **`descriptor_length`**
     *
     * An 8 bit value that defines the descriptor_length of the remaining descriptor
     * prior to the next splice_descriptor_tag, if present.
     */
    val descriptorLength: Byte

    /**
     * **`identifier`**
     *
     * A 32 bit value identifying the owner of the descriptor.
     */
    val identifier: Int
}
