/*
 * Declares a parameterless invokable that returns a flow of String values.
 */
package com.dortano.feature.browse.usecase

import kotlinx.coroutines.flow.Flow

interface GetSelectedPageIdFlow {
    operator fun invoke(): Flow<String>
}
