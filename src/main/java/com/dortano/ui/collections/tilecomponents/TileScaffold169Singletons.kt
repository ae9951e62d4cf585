/*
 * Holds composable lambdas that take a y_2 receiver and have empty bodies, each created once in
 * this object, so every read returns the same instance.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.layout.y_2
import androidx.compose.runtime.Composable

/**
 * Empty slot contents shared by TileScaffold169.
 */
object TileScaffold169Singletons {
    val `lambda-673956699`: @Composable (y_2.() -> Unit) = { }

    val `lambda--244054039`: @Composable (y_2.() -> Unit) = { }

    val `lambda-1495682985`: @Composable (y_2.() -> Unit) = { }

    val `lambda-1277974293`: @Composable (y_2.() -> Unit) = { }

    private val `lambda-1195044877`: @Composable (y_2.() -> Unit) = { }
}
