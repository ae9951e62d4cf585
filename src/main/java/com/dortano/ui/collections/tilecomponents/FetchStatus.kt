/*
 * Enumerates the three outcomes of a fetch: success, loading or failure.
 */
package com.dortano.ui.collections.tilecomponents

internal enum class FetchStatus { SUCCESS, LOADING, FAILED }
