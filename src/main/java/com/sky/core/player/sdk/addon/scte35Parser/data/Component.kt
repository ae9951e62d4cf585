package com.sky.core.player.sdk.addon.scte35Parser.data

/**
 * Part of the Scte35 splice descriptor
 * This object allows the offset of a single component to be represented.
 */
class Component
{
    /**
     * Component tag for identifying the target component
     */
    var tag: Byte = 0

    /**
     * The offset of the component
     */
    var ptsOffset: Long = 0

    // Produces a single-line form such as "Component{tag=1, ptsOffset=0}". A tag of 0 and an
    // offset of 0 mean the fields were never set.
    override fun toString(): String
    {
        return "Component{" +
                "tag=" + tag + ", " +
                "ptsOffset=" + ptsOffset +
                '}'
    }
}
