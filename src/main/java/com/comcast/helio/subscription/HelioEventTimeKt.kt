/*
 * Two extension functions that build a HelioEventTime from either of two event-time types.
 */
package com.comcast.helio.subscription

fun i4.b_2.a_2.toHelioEventTime() = HelioEventTime(this)

/**
 * Wraps the media3 EventTime in i4.b_2.a_2 first, because HelioEventTime's constructor accepts
 * only that type.
 */
fun androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime.toHelioEventTime() = HelioEventTime(i4.b_2.a_2(this))
