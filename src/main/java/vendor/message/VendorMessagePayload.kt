/*
 * Text carried by a vendor message: a reason and a message string.
 */
package vendor.message

data class VendorMessagePayload(
    val reason: String,
    val message: String
)
