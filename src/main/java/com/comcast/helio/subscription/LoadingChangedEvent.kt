/*
 * Data-only event that holds an optional event time and the new loading flag.
 */
package com.comcast.helio.subscription

data class LoadingChangedEvent(val helioEventTime: HelioEventTime?, val isLoading: Boolean) :
    Event()
