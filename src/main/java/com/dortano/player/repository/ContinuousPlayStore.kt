/*
 * Declares continuous-play state: two suspend setters that publish a Boolean and two observers
 * that each return a flow.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow

internal interface ContinuousPlayStore {
    suspend fun enableContinuousPlay(continuousPlay: Boolean)
    suspend fun disableContinuousPlay(continuousPlay: Boolean)
    fun observeContinuousPlay(): Flow<Boolean>
    fun observeContinuousPlayNext(): Flow<Boolean>
}
