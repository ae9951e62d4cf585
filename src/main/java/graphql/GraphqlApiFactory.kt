/*
 * Creates a GraphqlApi implementation from the given Retrofit instance.
 */
package graphql

import retrofit2.Retrofit

object GraphqlApiFactory {
    fun createApi(retrofit: Retrofit): GraphqlApi = retrofit.create(GraphqlApi::class.java)
}
