/*
 * Contract for receiving visibility changes of an item identified by id.
 */
package com.dortano.feature.browse.ui.viewportvisibilityhandler

interface PageVisibilityHandler {
    suspend fun onVisibilityChanged(isVisible: Boolean, id: String)
}
