/*
 * Converts a Boolean to the string flag "1" for true or "0" for false.
 */
@file:JvmName("MetadataKt")

package com.sky.core.player.sdk.addon.comScore

fun Boolean.stringSwitch(): String = if (this) "1" else "0"
