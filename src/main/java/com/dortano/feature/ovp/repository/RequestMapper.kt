package com.dortano.feature.ovp.repository

import ovp.auth.SetState
import ovp.auth.tokens.OvpTokenRequest

/* Maps [SetState] to OVP request body using DTO's. */
internal fun SetState.toStoreRequest(): OvpTokenRequest = when (this) {
    is SetState.Set -> toComplexRequest()
    is SetState.Update -> toSimpleRequest()
}

/** Maps [SetState.Update] to the [OvpTokenRequest.Patch] request. */
private fun SetState.Update.toSimpleRequest() = OvpTokenRequest.Patch(
    auth = OvpTokenRequest.Patch.Auth(
        personaId = personaId,
    ),
)

/** Maps [SetState.Set] to the [OvpTokenRequest.Post] request. */
private fun SetState.Set.toComplexRequest() = OvpTokenRequest.Post(
    auth = OvpTokenRequest.Post.Auth(
        authScheme = auth.authScheme,
        authToken = auth.authToken,
        provider = auth.provider,
        providerTerritory = auth.providerTerritory,
        proposition = auth.proposition,
        personaId = auth.personaId,
    ),
    device = OvpTokenRequest.Post.Device(
        type = device.type,
        platform = device.platform,
        id = device.id,
        drmDeviceId = device.drmDeviceId,
    ),
)
