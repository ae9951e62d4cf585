/*
 * Seek target: content position, offset inside an ad group, and that group's index.
 */
package com.comcast.helio.ads.insert

data class AdjustedSeekParameters(
    val seekPositionInContentUs: Long,
    val seekPositionInAdGroupUs: Long,
    val adGroupIndex: Int
)
