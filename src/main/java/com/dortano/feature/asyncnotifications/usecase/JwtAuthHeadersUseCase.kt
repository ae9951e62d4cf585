/*
 * Builds MQTT connect options whose headers carry a JWT split in two: the signature under its own
 * header, and header.payload under "jwt".
 */
package com.dortano.feature.asyncnotifications.usecase

import mqtt.MqttConnectOptions

/**
 * [AuthHeadersUseCase] implementation for JWT based authorization.
 */
internal class JwtAuthHeadersUseCase : AuthHeadersUseCase {

    override operator fun invoke(params: Params): MqttConnectOptions = MqttConnectOptions(
        mapOf(
            "X-Amz-CustomAuthorizer-Signature" to params.token.signature,
            "jwt" to "${params.token.header}.${params.token.payload}",
        ),
    )
}
