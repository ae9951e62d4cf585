/*
 * Marker type that bounds what a LocationListener may receive; it declares no members.
 */
package com.dortano.analytics.api

interface AnalyticsLocation
