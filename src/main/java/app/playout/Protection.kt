/*
 * Holds a required DrmType plus nullable fields; licenceToken and userId lack defaults, so callers
 * must pass them.
 */
package app.playout

import app.player3.DrmType

data class Protection(
    val type: DrmType,
    val assetId: String? = null,
    val licenceToken: String?,
    val userId: String?,
    val licenceAcquisitionUrl: String? = null,
    val contentReference: String? = null,
    val deviceId: String? = null,
    val expiryDate: String? = null
)
