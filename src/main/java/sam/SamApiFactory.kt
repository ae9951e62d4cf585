/*
 * Creates a SamApi implementation from a supplied Retrofit instance.
 */
package sam

import retrofit2.Retrofit

object SamApiFactory {
    fun createApi(retrofit: Retrofit): SamApi =
        retrofit.create(SamApi::class.java)
}
