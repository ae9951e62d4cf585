/*
 * Keeps the sign-in-flow flag in memory only, starting at false.
 */
package com.dortano.feature.billing.repository

class IsUserOnSignInFlowRepositoryImpl : IsUserOnSignInFlowRepository {

    override var isUserOnSignInFlow: Boolean = false
}
