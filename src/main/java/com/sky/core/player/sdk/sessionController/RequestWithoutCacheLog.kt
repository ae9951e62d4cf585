/*
 * Single shared, stateless supplier that returns one constant message each time it is invoked.
 */
package com.sky.core.player.sdk.sessionController

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object RequestWithoutCacheLog : Lambda<String?>(0), Function0<String?> {
    override fun invoke(): String? = "requestWithoutCache"
}
