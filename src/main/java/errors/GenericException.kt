/*
 * A plain exception that carries neither a message nor a cause.
 */
package errors

class GenericException : Exception()
