/*
 * Mutable holder for a splice descriptor's tag, length and identifier, plus a provider avail id.
 * All four start at zero, and the class has a readable string form.
 */
package com.sky.core.player.sdk.addon.scte35Parser

public class AvailDescriptor : SpliceDescriptor {
    override var spliceDescriptorTag: Byte = 0

    override var descriptorLength: Byte = 0

    override var identifier: Int = 0

    public var providerAvailId: Int = 0

    override fun toString(): String {
        return "AvailDescriptor{descriptorTag=${spliceDescriptorTag}, descriptorLength=${descriptorLength}, identifier=${identifier}, providerAvailId=${providerAvailId}}"
    }
}
