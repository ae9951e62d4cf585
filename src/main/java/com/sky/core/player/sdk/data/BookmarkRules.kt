/*
 * Holds the single flag that controls whether bookmark updates are enabled.
 */
package com.sky.core.player.sdk.data

data class BookmarkRules(val isUpdatingBookmarkEnabled: Boolean)
