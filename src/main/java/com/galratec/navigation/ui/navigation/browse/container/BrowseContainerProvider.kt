/*
 * Supplies the browse destination to show, or null when there is none.
 */
package com.galratec.navigation.ui.navigation.browse.container

interface BrowseContainerProvider {
    val id: BrowseDestination?
}
