/*
 * Marks an ad break as ad content that has a start time and a duration.
 */
package com.sky.core.player.sdk.ads

interface AdBreak: AdContent
