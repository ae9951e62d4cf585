/*
 * Builds the AccountApi implementation from a caller-supplied Retrofit instance.
 */
package app.account

import retrofit2.Retrofit
import retrofit2.create

internal object AccountApiFactory {
    fun createAccountApi(retrofit: Retrofit): AccountApi = retrofit.create()
}
