/*
 * A single-method callback for OvpError.RetrievalFailed, which a lambda can implement.
 */
package app.token

import ovp.auth.OvpError

public fun interface ExceptionHandler {
    public fun handle(exception: OvpError.RetrievalFailed)
}
