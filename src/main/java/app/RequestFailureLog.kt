/*
 * Log message supplier joining the scheduled item's description of the request id with the error,
 * on a new line.
 */
package app

internal class RequestFailureLog(val requestRecords: ScheduledItem, val requestId: Long, val connectionResult: ResponseError) : Function0<Any> {
    override fun invoke() = "Request failure received ${requestRecords.describe(requestId)} \n$connectionResult"
}
