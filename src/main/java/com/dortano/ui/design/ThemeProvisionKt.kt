/*
 * Fails a missing theme value with an IllegalStateException that names it.
 */
package com.dortano.ui.design

fun throwNotProvided(name: String): Nothing {
    throw IllegalStateException(
        "$name not provided on composition. Our theme should provide this automatically.",
    )
}
