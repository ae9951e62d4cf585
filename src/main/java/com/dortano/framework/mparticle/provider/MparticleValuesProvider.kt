/*
 * Derives string labels for analytics from account state: an account tier, a conversion flag and
 * an orientation label. Each one is computed on demand through the injected use cases and data
 * store.
 */
package com.dortano.framework.mparticle.provider

import com.dortano.feature.account.usecase.IsAccountPremiumUseCase
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.account.usecase.SuspendBooleanUseCase
import com.dortano.framework.mparticle.provider.state.MparticleDataStore

internal class MparticleValuesProvider(
    private val isAccountPremiumPlusUseCase: SuspendBooleanUseCase,
    private val isAccountPremiumUseCase: IsAccountPremiumUseCase,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val mparticleDataStore: MparticleDataStore,
) {

    /**
     * Checks run in order and the first match wins. A signed-out user gets "None" before any
     * premium check runs, and an account that passes both premium checks is reported as "Premium".
     */
    suspend fun getAccountTier(): String = when {
        !isUserAuthenticatedUseCase.execute() -> "None"
        isAccountPremiumUseCase.execute() -> "Premium"
        isAccountPremiumPlusUseCase.execute() -> "Paid Premium"
        else -> "Free"
    }

    /**
     * An authenticated user always gets "None"; otherwise the result follows the data store's
     * anonymous flag.
     */
    suspend fun getUserConverted(): String = when {
        isUserAuthenticatedUseCase.execute() -> "None"
        mparticleDataStore.isAnonymousUser() -> "True"
        else -> "False"
    }

    /**
     * Only the exact lowercase strings match; null or any other text gives "None".
     */
    fun String?.toOrientationLabel(): String = when (this) {
        "portrait" -> "Portrait"
        "horizontal" -> "Horizontal"
        else -> "None"
    }
}
