/*
 * Constant log text naming the DRM prefetch step.
 */
package com.sky.core.player.sdk.sessionController

private data object DrmStepName : () -> String {
    override fun invoke(): String = "PrefetchStep.Drm"
}
