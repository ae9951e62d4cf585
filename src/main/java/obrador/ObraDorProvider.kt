/*
 * Creates the ObraDor implementation from a caller-supplied Retrofit instance.
 */
package obrador

import retrofit2.Retrofit

object ObraDorProvider {
    fun create(retrofit: Retrofit): ObraDor {
        return retrofit.create(ObraDor::class.java)
    }
}
