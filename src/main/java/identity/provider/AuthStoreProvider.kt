/*
 * Exposes an auth store that is always null here.
 */
package identity.provider

import com.dortano.feature.auth.store.AuthStoreMarker

class AuthStoreProvider {

    val authStore: AuthStoreMarker?
        get() = null
}
