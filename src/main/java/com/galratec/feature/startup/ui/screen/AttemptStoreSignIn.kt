/*
 * Performs a silent store sign-in once the composable enters a composition hosted by an Activity,
 * resolving the auth use case through a Hilt entry point and passing the result to onResult.
 */
package com.galratec.feature.startup.ui.screen

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse
import common.result.Result
import dagger.hilt.android.EntryPointAccessors

@Composable
internal fun AttemptStoreSignIn(
    onResult: (Result<PartnerSignInResponse, PartnerSignInError>) -> Unit,
) {
    // No sign-in attempt is made when no Activity hosts the composition.
    val activity = LocalActivity.current ?: return

    // Keyed on activity, so recomposition alone does not repeat the sign-in.
    LaunchedEffect(activity) {
        val authUseCase = EntryPointAccessors.fromActivity(activity, AuthUseCaseProvider::class.java).authUseCase
        val result = authUseCase.execute()
        onResult(result)
    }
}
