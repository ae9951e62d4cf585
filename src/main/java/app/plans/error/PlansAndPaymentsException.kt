/*
 * A sealed set of plans and payments failures, each built on a new Throwable that carries a fixed
 * message.
 */
package app.plans.error

sealed class PlansAndPaymentsException(open val throwable: Throwable) : Exception(throwable) {

    /**
     * The throwable property returns the given throwable, while the Exception cause is the message
     * wrapper around it.
     */
    data class UnableToGetLocalisation(override val throwable: Throwable) :
        PlansAndPaymentsException(Throwable("Unable to get localisation", throwable))

    data object LocalisationServiceUnavailable :
        PlansAndPaymentsException(Throwable("Localisation service is unavailable"))

    data object InvalidAuthentication :
        PlansAndPaymentsException(Throwable("Invalid authentication token"))
}
