/*
 * Holds one non-null value of any type, compared by data-class equality.
 */
package com.fenrario.dortano.util

data class PrefValue(
    val value: Any
)
