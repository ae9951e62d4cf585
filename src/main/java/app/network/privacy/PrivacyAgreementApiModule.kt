package app.network.privacy

import retrofit2.Retrofit

/**
 * Provides the [PrivacyAgreementApi] service created from a [Retrofit] instance.
 */
object PrivacyAgreementApiModule {

    fun createPrivacyAgreementApi(retrofit: Retrofit): PrivacyAgreementApi {
        // Retrofit builds a proxy from the annotations on the interface, so each call uses this
        // instance's base URL and converters.
        return retrofit.create(PrivacyAgreementApi::class.java)
    }
}
