/*
 * Bootstrap initializer task producing an AuthState, with a suspend execute entry.
 */
package com.dortano.feature.bootstrap.tasks

import com.dortano.core.initializers.async.InitializerTask
import app.login.AuthState

interface BootstrapTask : InitializerTask<AuthState> {
    suspend fun execute(): AuthState
}
