package com.dortano.feature.cloudmessaging.permission

/**
 * Interface for primer before showing a push permission request.
 */
interface PushPermissionPrimer {

    fun showPrimer()

    fun isEligible(): Boolean
}
