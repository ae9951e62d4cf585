/*
 * Lets coroutines carry a URL in their context, looked up through the companion Key.
 */
package com.sky.core.player.sdk.addon

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class TokenProvisioningContext(val url: String) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<TokenProvisioningContext>
}
