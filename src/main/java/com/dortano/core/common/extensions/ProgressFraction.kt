/*
 * Holds formatted progress and total strings, printed as "progress / total".
 */
package com.dortano.core.common.extensions

public data class ProgressFraction(val progress: String, val total: String) {
    override fun toString(): String = "$progress / $total"
}
