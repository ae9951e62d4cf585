/*
 * Declares a Retrofit GET to productsSkus that suspends and returns SKU strings as a Result.
 */
package com.dortano.backend.products.skus

import annotations.BootstrapTrace
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Headers

interface SkusApi {
    @GET("productsSkus")
    @Headers("Content-Type: application/json")
    @BootstrapTrace
    suspend fun getSkus(): Result<List<String>, Throwable>
}
