/*
 * Exception that carries an error value of any type, possibly null.
 */
package app.apiresult

class ApiException(val error: Any?) : Exception()
