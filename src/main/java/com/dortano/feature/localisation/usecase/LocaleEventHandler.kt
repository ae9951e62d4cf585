/*
 * Declares a handler that consumes a Params value and returns nothing.
 */
package com.dortano.feature.localisation.usecase

internal interface LocaleEventHandler {
    fun handle(params: Params)
}
