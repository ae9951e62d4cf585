/*
 * Holds an optional error message and an optional throwable, both nullable.
 */
package plans.payments

data class DraroRelError(
    val message: String?,
    val exception: Throwable?,
)
