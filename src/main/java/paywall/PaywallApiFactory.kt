/*
 * Builds a PaywallApi from a given Retrofit instance.
 */
package paywall

import retrofit2.Retrofit

object PaywallApiFactory {
    fun createApi(retrofit: Retrofit): PaywallApi {
        return retrofit.create(PaywallApi::class.java)
    }
}
