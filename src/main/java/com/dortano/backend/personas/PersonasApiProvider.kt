/*
 * Builds the PersonasApi implementation from a configured Retrofit instance.
 */
package com.dortano.backend.personas

import retrofit2.Retrofit

internal object PersonasApiProvider {
    fun createApi(retrofit: Retrofit): PersonasApi = retrofit.create(PersonasApi::class.java)
}
