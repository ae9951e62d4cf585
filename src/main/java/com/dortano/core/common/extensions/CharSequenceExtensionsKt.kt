package com.dortano.core.common.extensions

/**
 * Null and whitespace-only input both give false.
 */
fun CharSequence?.isNotNullOrBlank(): Boolean = !this.isNullOrBlank()

fun CharSequence?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()
