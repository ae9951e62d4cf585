/*
 * Declares one accessor whose only job is to return a CoreSDK instance.
 */
package com.fenrario.dortano.player.coreVideoSDK

import com.sky.core.player.sdk.core.CoreSDK

interface CoreVideoSdkAccessor {
    fun get(): CoreSDK
}
