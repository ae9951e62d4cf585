/*
 * Creates the PartnerApi implementation from a Retrofit instance whose base URL resolves
 * googleSignIn.
 */
package partner.auth

import retrofit2.Retrofit

object PartnerApiFactory {
    fun createPartnerApi(retrofit: Retrofit): PartnerApi {
        return retrofit.create(PartnerApi::class.java)
    }
}
