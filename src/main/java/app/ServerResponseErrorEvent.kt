/*
 * Event that carries one response error, with equality and copy methods generated by the data
 * class.
 */
package app

data class ServerResponseErrorEvent(val responseError: ResponseError)
