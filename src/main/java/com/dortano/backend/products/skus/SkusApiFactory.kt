/*
 * Builds a SkusApi implementation from the given Retrofit instance via create.
 */
package com.dortano.backend.products.skus

import retrofit2.Retrofit

object SkusApiFactory {
    fun createSkusApi(retrofit: Retrofit): SkusApi = retrofit.create(SkusApi::class.java)
}
