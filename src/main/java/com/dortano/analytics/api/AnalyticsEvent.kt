/*
 * Marker type for any analytics event passed to listeners and handlers; it declares no members.
 */
package com.dortano.analytics.api

interface AnalyticsEvent
