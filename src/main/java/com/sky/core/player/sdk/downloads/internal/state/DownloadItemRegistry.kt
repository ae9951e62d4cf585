/*
 * Keeps download items keyed by content id in insertion order; adding an item whose id is already
 * present replaces the old entry in place. getItems returns a copy, so callers can't change the
 * registry through it. updateItem only replaces ids already present and ignores unknown ones.
 */
package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class DownloadItemRegistry {
    private val items = LinkedHashMap<String, DownloadItem>()

    fun addItem(downloadItem: DownloadItem) {
        items[downloadItem.contentId] = downloadItem
    }

    fun removeItem(contentId: String) {
        items.remove(contentId)
    }

    fun getItem(contentId: String): DownloadItem? {
        return items[contentId]
    }

    fun getItems(): Map<String, DownloadItem> {
        return items.toMap()
    }

    fun updateItem(downloadItem: DownloadItem) {
        if (items.containsKey(downloadItem.contentId)) {
            items[downloadItem.contentId] = downloadItem
        }
    }

    override fun toString(): String {
        // With two or more items, the braces go on their own lines and each entry is indented.
        // With one item it prints inline, and with none it prints {}.
        val lineSeparator = if (items.size > 1) "\n" else ""
        val padding = if (items.size > 1) "    " else ""

        val sb = StringBuilder()
        sb.append("{$lineSeparator")
        items.forEach {
            sb.append(padding)
            sb.append("[${it.key}] = ")
            sb.append(it.value)
        }
        sb.append("$lineSeparator}")

        return sb.toString()
    }
}
