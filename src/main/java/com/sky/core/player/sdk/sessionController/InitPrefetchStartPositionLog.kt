/*
 * Lazily builds a log line with the start position captured at construction; a null position
 * prints as "null".
 */
package com.sky.core.player.sdk.sessionController

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class InitPrefetchStartPositionLog(private val startPosition: Long?) : Lambda<String?>(0), Function0<String?> {
    override fun invoke(): String = "initialisePrefetchingComponent startPosition $startPosition"
}
