package com.sky.core.player.common.ads

import com.sky.core.player.addon.common.ads.AdStatus

/**
 * Defines an Companion ad i.e. the advertisement delivered by the Broadcast Datastream.
 *
 * @property name The AD-ID name of the advertisement -  this might suggest an epoch date.
 * @property identifier The AD-ID of the advertisement - e.g. 0820
 * @property duration The length of the add.
 * @property width The width of the ad when played.
 * @property height The height of the ad when played.
 * @property staticResource The url of the Resource the companion ad is pointing to.
 * @property staticResourceCreativeType The type of the staticResourceCreativeType companion ad e.g PNG JPG etc.
 * @property status Tracks whether the ad has entered the viewing window.
 *
 */
public data class CompanionAdData(
    val name: String?,
    val identifier: String?,
    val duration: String,
    val durationInSeconds: Float,
    val width: Int,
    val height: Int,
    val staticResource: String,
    val staticResourceCreativeType: String,
    val status: AdStatus = AdStatus.Unwatched,
)
