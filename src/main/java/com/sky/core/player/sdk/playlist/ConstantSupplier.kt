package com.sky.core.player.sdk.playlist

/**
 * A constant supplier of a value.
 */
public class ConstantSupplier(private val arg: Any?) : () -> Any? {

    /**
     * Returns the same instance on every call; a null argument yields null.
     */
    override fun invoke(): Any? {
        return arg
    }
}
