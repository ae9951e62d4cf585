/*
 * Builds an HbaApi implementation from an already configured Retrofit instance.
 */
package com.galratec.backend.hba

import retrofit2.Retrofit

object HbaApiFactory {

    fun createHbaApi(retrofit: Retrofit): HbaApi {

        return retrofit.create(HbaApi::class.java)
    }

}
