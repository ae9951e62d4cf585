/*
 * Serializable holder for an optional moment id, null by default.
 */
package com.sky.core.player.sdk.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Data(
    val momentId: String? = null,
)
