package com.sky.core.player.sdk.downloads

/**
 * Callback that ignores the given string.
 */
object StringValidator : (String) -> Unit {
    /**
     * Accepts any string, empty included, and ignores it; it never rejects input.
     */
    override fun invoke(value: String) {}

    /**
     * Accepts the string value and does nothing with it.
     *
     * @param value The string value.
     */
    fun validate(value: String) = invoke(value)
}
