/*
 * Two-state result, Ok or Error, whose upperName uppercases the overridden toString, giving OK or
 * ERROR.
 */
package com.dortano.analytics.iapresiliencytracking

sealed class IapResiliencyResult {
    data object Ok : IapResiliencyResult() {
        override fun toString(): String = "Ok"
    }

    data object Error : IapResiliencyResult() {
        override fun toString(): String = "Error"
    }

    val upperName: String get() = toString().uppercase()
}
