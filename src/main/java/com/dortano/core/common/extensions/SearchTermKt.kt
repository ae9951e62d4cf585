package com.dortano.core.common.extensions

/**
 * The query as typed, made into the search term that is reported: surrounding whitespace is
 * dropped, the text inside is kept as it is.
 */
fun String.toSearchTerm(): String = trim()
