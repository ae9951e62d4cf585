/*
 * Builds a continue-watching rail input, suspending while its values are gathered.
 */
package com.dortano.feature.collections.models

internal interface GetContinueWatchingRailInputFactory {
    suspend fun create(): GetContinueWatchingRailInput
}
