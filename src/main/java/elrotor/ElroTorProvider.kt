/*
 * Creates the ElroTor implementation from a caller-supplied Retrofit instance.
 */
package elrotor

import retrofit2.Retrofit

object ElroTorProvider {

    fun create(retrofit: Retrofit): ElroTor = retrofit.create(ElroTor::class.java)
}
