/*
 * Keeps one empty composable for the single-stream area and returns that same instance on every
 * call.
 */
package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.runtime.Composable

object SingleStreamAreaComposables {
    private val singleStreamAreaLambda: @Composable () -> Unit = {}

    fun getSingleStreamAreaLambda(): @Composable () -> Unit {
        return singleStreamAreaLambda
    }
}
