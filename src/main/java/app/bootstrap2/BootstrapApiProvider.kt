package app.bootstrap2

import retrofit2.Retrofit

/**
 * Builds BootstrapApi from the given Retrofit, which supplies base URL and converters.
 */
object BootstrapApiProvider {

    /**
     * Create an instance of the Bootstrap API implementation as configured.
     *
     * @param retrofit An instance of a retrofit client configured for Bootstrap.
     */
    fun createApi(
        retrofit: Retrofit
    ): BootstrapApi {
        return retrofit.create(BootstrapApi::class.java)
    }
}
