package com.sky.core.player.sdk.platform.ovp

import com.sky.core.player.sdk.addon.TokenProvisioningContext
import com.sky.core.player.sdk.vpi.TokenCallback
import com.sky.core.player.sdk.vpi.VpiResult

/**
 * OVP-specific token provisioning interface.
 * Extends the base TokenCallback with suspending methods.
 */
interface OvpTokenProvisioner : TokenCallback {
    /**
     * Indicates whether this provider requires token provisioning.
     */
    suspend fun isTokenRequired(): Boolean

    /**
     * Provisions an authorization token.
     *
     * @param context Token provisioning context
     * @return VpiResult containing the token string or error information
     */
    suspend fun provisionToken(context: TokenProvisioningContext): VpiResult
}
