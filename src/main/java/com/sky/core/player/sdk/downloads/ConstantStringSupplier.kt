package com.sky.core.player.sdk.downloads

/**
 * Supplier for a constant string value.
 *
 * @property value The string value
 */
class ConstantStringSupplier(private val value: String) : () -> String {
    /**
     * Returns the same value on every call, letting a fixed string stand where a lazy supplier is
     * expected.
     */
    override fun invoke() = value

    /**
     * Get the constant string value.
     *
     * @return The string value.
     */
    fun getValue() = invoke()
}
