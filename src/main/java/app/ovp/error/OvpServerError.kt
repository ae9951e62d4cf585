/*
 * Server error pairing the status code with optional description and segmentation plus the HTTP
 * status.
 */
package app.ovp.error

import ovp.OvpSegmentation

data class OvpServerError(
    override val statusCode: String,
    val description: String?,
    val ovpSegmentation: OvpSegmentation?,
    val httpErrorCode: Int,
) : HeartbeatError() {

    companion object {}
}
