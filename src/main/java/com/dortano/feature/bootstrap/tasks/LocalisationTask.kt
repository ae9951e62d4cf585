/*
 * Bootstrap step that fetches the locale through the use case, after app settings are
 * bootstrapped, and turns the result into an auth state. A successful fetch yields Success. An
 * invalid-authentication failure is returned as a state. Every other failure is thrown inside a
 * LoginException.
 */
package com.dortano.feature.bootstrap.tasks

import app.auth.errors.NoNetworkException
import app.login.AuthState
import app.login.AuthState.Failure.InvalidAuthenticationToken
import app.login.AuthState.Failure.LocalisationError
import app.login.AuthState.Failure.LocalisationFailure
import app.login.LoginException
import app.login.Success
import app.plans.error.PlansAndPaymentsException.InvalidAuthentication
import app.plans.error.PlansAndPaymentsException.UnableToGetLocalisation
import common.result.Result
import com.dortano.appsettings.bootstrap.AppSettingsBootstrapTask
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.localisation.usecase.GetLocaleUseCase
import tracing.trace

class LocalisationTask(
    private val fetchLocalisationForBootstrapUseCase: GetLocaleUseCase,
    private val initializerTaskExecutor: InitializerTaskExecutor,
) : BootstrapTask {

    /**
     * AppSettingsBootstrapTask must finish before this step runs.
     */
    override val dependencies = listOf(
        AppSettingsBootstrapTask::class,
    )

    override suspend fun execute(): AuthState =
        initializerTaskExecutor.execute(this)

    override suspend fun run(): AuthState =
        trace("BootstrapTask: Localisation") {
            // The use case reports failure as a Result value rather than by throwing, so the when
            // below alone decides which failures turn into exceptions.
            when (val localisation = fetchLocalisationForBootstrapUseCase()) {
                is Result.Success -> Success
                is Result.Failure -> {
                    // Network loss and UnableToGetLocalisation both become LocalisationFailure and
                    // differ only in isNetworkConnected (false versus true). InvalidAuthentication
                    // is the one failure that is returned instead of thrown.
                    when (val exception = localisation.error) {
                        is NoNetworkException -> throw LoginException(LocalisationFailure(exception, isNetworkConnected = false))
                        is UnableToGetLocalisation -> throw LoginException(LocalisationFailure(exception.throwable, isNetworkConnected = true))
                        is InvalidAuthentication -> InvalidAuthenticationToken(exception.throwable)
                        else -> throw LoginException(LocalisationError(exception))
                    }
                }
            }
        }
}
