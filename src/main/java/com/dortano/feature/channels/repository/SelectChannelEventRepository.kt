/*
 * Contract for publishing nullable selection events and observing them as a flow.
 */
package com.dortano.feature.channels.repository

import kotlinx.coroutines.flow.Flow

interface SelectChannelEventRepository {
    fun publish(selectChannelEvent: SelectChannelEvent?)
    fun observe(): Flow<SelectChannelEvent?>
}
