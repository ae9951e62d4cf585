/*
 * Builds a My Stuff rail input, suspending while its values are gathered.
 */
package com.dortano.feature.collections.models

internal interface GetMyStuffRailInputFactory {
    suspend fun create(): GetMyStuffRailInput
}
