/*
 * Function object that always returns the id given at construction.
 */
package com.sky.core.player.sdk.downloads

internal class IdSupplier(private val id: String) : () -> String? {
    override fun invoke(): String = id
}
