/*
 * Exposes nullable sign-up options as a flow and saves new ones.
 */
package com.dortano.feature.auth.store

import auth.model.SignUpOptions
import kotlinx.coroutines.flow.Flow

interface SignInOptionsStore {
    val options: Flow<SignUpOptions?>

    fun save(options: SignUpOptions)
}
