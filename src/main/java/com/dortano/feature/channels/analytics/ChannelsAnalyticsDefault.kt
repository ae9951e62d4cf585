/*
 * Stateless singleton location used to parameterize ChannelLocationTracker's listener type.
 */
package com.dortano.feature.channels.analytics

import com.dortano.analytics.api.AnalyticsLocation

object ChannelsAnalyticsDefault : AnalyticsLocation
