/*
 * Builds the Retrofit-backed implementation of the roadblock service interface.
 */
package com.galratec.feature.roadblock

import retrofit2.Retrofit
import retrofit2.create

object RoadblockApiModule {

    fun createRoadblockApi(retrofit: Retrofit): RoadblockService {
        return retrofit.create()
    }
}
