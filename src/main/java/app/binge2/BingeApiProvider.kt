package app.binge2

import retrofit2.Retrofit

/**
 * Provides an instance of the [BingeApi] interface.
 */
object BingeApiProvider {
    /**
     * Retrofit builds the implementation at runtime from the interface annotations.
     */
    fun createApi(retrofit: Retrofit): BingeApi =
        retrofit.create(BingeApi::class.java)
}
