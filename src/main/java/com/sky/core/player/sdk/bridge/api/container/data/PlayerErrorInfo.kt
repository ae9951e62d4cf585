/*
 * Carries a player error's code, optional extended status and fatal flag.
 */
package com.sky.core.player.sdk.bridge.api.container.data

data class PlayerErrorInfo(val errorCode: String,
                          val extendedStatus: String?,
                          val isFatal: Boolean)
