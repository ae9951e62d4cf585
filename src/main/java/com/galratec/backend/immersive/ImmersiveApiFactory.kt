/*
 * Builds an ImmersiveApi implementation from an already configured Retrofit instance.
 */
package com.galratec.backend.immersive

import retrofit2.Retrofit
import retrofit2.create

internal object ImmersiveApiFactory {
    fun createApi(retrofit: Retrofit) = retrofit.create<ImmersiveApi>()
}
