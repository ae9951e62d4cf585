/*
 * Receives locations of one AnalyticsLocation subtype, fixed by the type parameter.
 */
package com.dortano.analytics.api

interface LocationListener <T : AnalyticsLocation > {
    fun onLocation(location: T)
}
