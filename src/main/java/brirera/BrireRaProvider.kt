/*
 * Builds the BrireRa implementation from a caller-supplied, already configured Retrofit instance.
 */
package brirera

import retrofit2.Retrofit

object BrireRaProvider {

    fun create(retrofit: Retrofit): BrireRa = retrofit.create(BrireRa::class.java)
}
