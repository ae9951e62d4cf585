package com.sky.core.player.sdk.sessionController.solvaria

import com.sky.core.player.sdk.util.Capabilities

/**
 * Class containing runtime configuration used to decide what stream variant resolver needs to
 * be created.
 */
data class SolvaRiaResolverArgs(
    val useLegacyResolver: Boolean,
    val capabilities: Capabilities
)
