package com.sky.core.player.sdk.downloads

/**
 * Empty action.
 */
object EmptyAction : () -> Unit {
    /**
     * Deliberately does nothing; usable wherever a no-argument callback is required.
     */
    override fun invoke() {}

    /**
     * Execute the empty action.
     */
    fun execute() = invoke()
}
