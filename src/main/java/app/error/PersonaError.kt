/*
 * Persona creation failures; each subtype wraps its cause, exposed as throwable and exception.
 */
package app.error

sealed class PersonaError(val throwable: Throwable) : Throwable(throwable) {
    data class UnableToCreatePersona(val exception: Throwable) : PersonaError(exception)
    data class MaxPersonasReached(val exception: Throwable) : PersonaError(exception)
}
