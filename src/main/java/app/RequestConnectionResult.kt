/*
 * ErrorResponse subclass that passes the request payload and connection result straight to its
 * parent.
 */
package app

internal class RequestConnectionResult(request: EventPayload, connectionResult: ConnectionResult) : ErrorResponse(request, connectionResult)
