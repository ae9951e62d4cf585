package app.network.di

import retrofit2.Retrofit
import retrofit2.create

/**
 * Creates an instance of [RenderInstructionsApi].
 */
object RenderInstructionsApiFactory {
    fun createApi(retrofit: Retrofit): RenderInstructionsApi {
        // The interface type comes from the declared return type.
        return retrofit.create()
    }
}
