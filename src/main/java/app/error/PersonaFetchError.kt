package app.error

/**
 * Sealed class representing errors that can occur when fetching a persona.
 *
 * @property UnableToGetPersona: Exception thrown when the persona cannot be fetched.
 * @property WrongPin: Exception thrown when the provided pin is incorrect.
 */
sealed class PersonaFetchError(private val throwable: Throwable) : Throwable(throwable) {
    /**
     * Both cases keep the original exception as the cause.
     */
    data class UnableToGetPersona(val exception: Throwable) : PersonaFetchError(exception)
    data class WrongPin(val exception: Throwable) : PersonaFetchError(exception)
}
