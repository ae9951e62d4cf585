/*
 * Supplies a log message on demand, built from the initialise flag captured when the supplier was
 * created.
 */
package com.sky.core.player.sdk.sessionController

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class AddOnManagerInitLog(private val initialise: Boolean) : Lambda<String?>(0), Function0<String?> {
    override fun invoke(): String = "initialise AddOnManager $initialise"
}
