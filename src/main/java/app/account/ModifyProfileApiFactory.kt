/*
 * Builds the ModifyProfileApi implementation from a caller-supplied Retrofit instance.
 */
package app.account

import retrofit2.Retrofit
import retrofit2.create

object ModifyProfileApiFactory {
    fun createModifyProfileApi(retrofit: Retrofit): ModifyProfileApi = retrofit.create()
}
