package app.abtest

import retrofit2.Retrofit

/**
 * Builds PriraRoApi from the given Retrofit; base URL and converters come from that client.
 */
object PriraRoApiProvider {

    /**
     * Create an instance of the API implementation as configured for this library.
     *
     * @param retrofit An instance of a retrofit client configured for AB testing.
     */
    fun createApi(
        retrofit: Retrofit
    ): PriraRoApi {
        return retrofit.create(PriraRoApi::class.java)
    }
}
