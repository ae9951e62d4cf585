package com.dortano.ui.collections.tilecomponents

/**
 * Private to this file and not referenced by the shown code.
 */
private enum class FetchStatus { SUCCESS, LOADING, FAILED }
