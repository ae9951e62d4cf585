/*
 * Defines a closed family of errors with one case: binge is unavailable.
 */
package com.dortano.player.legacy.usecase.binge

sealed class BingeException : Throwable() {
    class BingeUnavailableException : BingeException()
}
