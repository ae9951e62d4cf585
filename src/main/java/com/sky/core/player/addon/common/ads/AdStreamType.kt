package com.sky.core.player.addon.common.ads

/**
 * Enum representing the different ways that SSAI ads can be streamed.
 */
public enum class AdStreamType {
    /**
     * InStream ads are stitched into the content stream; Separate ads are delivered apart from it.
     */
    InStream,
    Separate
}
