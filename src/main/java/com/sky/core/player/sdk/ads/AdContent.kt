/*
 * Gives any piece of ad content a start time and a duration.
 */
package com.sky.core.player.sdk.ads

interface AdContent {
    val startTime: Long
    val duration: Long
}
