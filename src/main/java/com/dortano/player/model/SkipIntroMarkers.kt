/*
 * Describes intro, recap and credits marker positions as integers, with -1 marking an unset value;
 * the intro and recap checks each need all three of their own markers set.
 */
package com.dortano.player.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

/** Model class to describe Intro and Recap chapter markers. */
@JsonClass(generateAdapter = true)
data class SkipIntroMarkers(
    val hideSkipRecap: Int = -1,
    val startOfRecap: Int = -1,
    val seekPointRecap: Int = -1,
    val startOfIntro: Int = -1,
    val startOfCredits: Int = -1,
    val seekPointIntro: Int = -1,
    val hideSkipIntro: Int = -1
) : Serializable {

    internal fun hasIntro() = startOfIntro != -1 && hideSkipIntro != -1 && seekPointIntro != -1

    internal fun hasRecap() = startOfRecap != -1 && hideSkipRecap != -1 && seekPointRecap != -1

    companion object {}
}
