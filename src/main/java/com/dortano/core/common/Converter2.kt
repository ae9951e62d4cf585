/*
 * Declares a one-way conversion from a source value to a target value.
 */
package com.dortano.core.common

interface Converter2<in Source, out Target> {
    fun convert(value: Source): Target
}
