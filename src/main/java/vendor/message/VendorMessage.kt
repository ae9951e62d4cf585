/*
 * Bundles a message's action, its type and its reason-and-message payload.
 */
package vendor.message

data class VendorMessage(
    val action: String,
    val identifier: VendorMessageType,
    val payload: VendorMessagePayload
)
