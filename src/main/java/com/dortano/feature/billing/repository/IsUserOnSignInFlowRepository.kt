package com.dortano.feature.billing.repository

// indicates that the user is on the "Sign in flow"
interface IsUserOnSignInFlowRepository {
    /**
     * Mutable in-memory flag telling whether the user is on the sign-in flow.
     */
    var isUserOnSignInFlow: Boolean
}
