/*
 * Fetches an order by putting its id into a query template and posting the result.
 */
package graphql

import outcome.Outcome
import sas.dto.QueryRequest

class OrderRepository(private val graphqlApi: GraphqlApi) : OrderSource {
    override suspend fun fetchOrder(queryTemplate: String, orderId: String): Outcome<Unit, Throwable> {
        // Every "<orderId>" in the template is replaced, and a template without it is sent as it
        // is.
        return graphqlApi.queryOrder(QueryRequest(queryTemplate.replace("<orderId>", orderId)))
    }
}
