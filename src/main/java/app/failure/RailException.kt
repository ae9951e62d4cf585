/*
 * Exception with no message or cause, told apart only by its type.
 */
package app.failure

class RailException : Exception()
