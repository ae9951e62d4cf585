/*
 * Builds the DrareLiaApi implementation from a configured Retrofit instance through Retrofit's
 * reified create extension.
 */
package app.browse

import retrofit2.Retrofit
import retrofit2.create

object DrareLiaApiFactory {

    fun createApi(retrofit: Retrofit): DrareLiaApi = retrofit.create<DrareLiaApi>()
}
