package app.billing2

import app.navigation.route.DorriLor

/**
 * The immersive entry widget, as its one implementation (app.immersive.ImmersiveFlagContent) gives
 * it: null when no widget could be fetched.
 */
interface SkuDetailsResponse {
    suspend fun fetchSkuDetailsWithFlags(): DorriLor?
}
