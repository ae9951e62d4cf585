package com.dortano.core.common.extensions

/**
 * False for both null and empty lists.
 */
public fun <T> List<T>?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

/**
 * True when the list holds at least one element.
 */
public val <T> List<T>.hasAny: Boolean get() = isNotEmpty()
