/*
 * Enumerates three localisation request modes, including one that asks user permission first.
 */
package com.dortano.feature.localisation

enum class LocalisationRequestMode {
    ObtainUserPermissionAndMakeLocationRequest,
    MakeLocalizationRequest,
    NoneRequired
}
