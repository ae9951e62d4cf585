/*
 * Returns the first FreewheelExtension in the list, or null if none.
 */
@file:JvmName("ExtensionKt")

package com.sky.core.player.addon.common.metadata

fun List<Extension>.getFreewheelExtension(): Extension.FreewheelExtension? =
    this.filterIsInstance<Extension.FreewheelExtension>().firstOrNull()
