/*
 * Formats a failure message naming the external id, built only on invoke.
 */
package app

public class ExternalIdSetFailureLog constructor(
    private val externalId: String
) : Function0<Any> {
    
    override fun invoke(): Any = "Failed to set external id to: $externalId"
}
