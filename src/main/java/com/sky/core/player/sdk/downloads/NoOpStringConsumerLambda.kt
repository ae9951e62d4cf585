package com.sky.core.player.sdk.downloads

/**
 * String consumer that does nothing with the value it is given.
 */
internal object NoOpStringConsumerLambda : (String) -> Unit {
    override fun invoke(value: String) {}
}
