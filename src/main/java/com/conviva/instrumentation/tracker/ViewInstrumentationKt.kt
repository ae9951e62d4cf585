/*
 * Sets the maximum number of characters kept from a view's text in click events.
 */
package com.conviva.instrumentation.tracker

internal const val DEFAULT_TEXT_LIMIT: Int = 1024
