package com.sky.core.player.addon.common.serialization

import M1.decodeFromInputStream
import m5.Deserializer
import r5.SdkDependencyRc

/**
 * Extension function that decodes [response] with [deserializer], taking a NativeStream rather than a
 * ByteReadChannel.
 */
fun <T : Any> SdkDependencyRc.decodeStream(deserializer: Deserializer<T>, response: NativeStream): T =
    decodeFromInputStream(deserializer, response.stream)
