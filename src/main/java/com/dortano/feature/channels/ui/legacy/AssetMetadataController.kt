/*
 * Sealed event type with one object case, so a `when` over it can be exhaustive.
 */
package com.dortano.feature.channels.ui.legacy

sealed interface AssetMetadataController {
    data object ShowLocationPermissionPrompt : AssetMetadataController
}
