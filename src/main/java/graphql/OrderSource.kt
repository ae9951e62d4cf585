/*
 * Contract for fetching an order from a query template and an order id.
 */
package graphql

import outcome.Outcome

interface OrderSource {
    suspend fun fetchOrder(queryTemplate: String, orderId: String): Outcome<Unit, Throwable>
}
