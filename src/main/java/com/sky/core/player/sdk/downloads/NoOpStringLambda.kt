package com.sky.core.player.sdk.downloads

/**
 * Callback that takes a string and ignores it; it serves as the success handler when an OVP
 * download is finalised.
 */
internal object NoOpStringLambda : (String) -> Unit {
    override fun invoke(value: String) {}
}
