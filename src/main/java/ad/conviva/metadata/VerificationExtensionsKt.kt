/*
 * Finds the first FreeWheel extension in a list, or null if there is none.
 */
package ad.conviva.metadata

fun List<VerificationExtension>.firstFreeWheel(): VerificationExtension.FreewheelExtension? {
    return filterIsInstance<VerificationExtension.FreewheelExtension>().firstOrNull()
}
