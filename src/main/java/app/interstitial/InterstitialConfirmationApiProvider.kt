/*
 * Builds the Retrofit implementation of InterstitialConfirmationApi from a Retrofit instance the
 * caller has already configured.
 */
package app.interstitial

import retrofit2.Retrofit

object InterstitialConfirmationApiProvider {

    fun createInterstitialConfirmationApi(
        retrofit: Retrofit
    ): InterstitialConfirmationApi = retrofit.create(InterstitialConfirmationApi::class.java)
}
