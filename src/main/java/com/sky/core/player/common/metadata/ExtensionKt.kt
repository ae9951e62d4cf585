/*
 * Java callers reach the lookup below as a static method of ExtensionKt.
 */
@file:JvmName("ExtensionKt")

package com.sky.core.player.common.metadata

import com.sky.core.player.common.metadata.Extension.FreewheelExtension

fun List<Extension?>.findLastFreewheelExtension(): FreewheelExtension? =
    this.filterIsInstance<FreewheelExtension>().let {
        // filterIsInstance drops nulls and other subclasses; for example, [Ad, FW1, null, FW2]
        // gives FW2, and no match gives null.
        when (it.size) {
            0 -> null
            else -> it.last()
        }
    }
