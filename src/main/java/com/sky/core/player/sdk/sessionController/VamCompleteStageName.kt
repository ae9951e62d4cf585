/*
 * Constant log text naming the VamComplete prefetch stage.
 */
package com.sky.core.player.sdk.sessionController

private data object VamCompleteStageName : () -> String {
    override fun invoke(): String = "PrefetchStage.VamComplete"
}
