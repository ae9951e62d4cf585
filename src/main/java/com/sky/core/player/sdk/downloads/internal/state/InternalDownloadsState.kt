package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem

/** The downloads by content id. */
internal typealias MutableDownloads = MutableMap<String, DownloadItem>

internal class InternalDownloadsState {
    val items: MutableDownloads = mutableMapOf()

    override fun toString(): String {
        // A single entry prints on one line, while two or more print one indented entry per line.
        val lineSeparator = if (items.size > 1) "\n" else ""
        val indent = if (items.size > 1) "    " else ""
        val stringBuilder = StringBuilder()
        with(stringBuilder) {
            append("{$lineSeparator")
            // Entries are separated by the line separator, each preceded by the indent.
            items.entries.joinTo(this, lineSeparator) { "$indent[${it.key}] = ${it.value}" }
            append("$lineSeparator}")
        }
        return stringBuilder.toString()
    }
}
