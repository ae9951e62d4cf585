/*
 * Joins the writable file store with read-only bundled assets, keyed by slug with slashes removed.
 */
package com.dortano.core.widget.store

import kotlinx.serialization.KSerializer

internal class WidgetDiskStore(
    private val widgetAssetStore: WidgetAssetStore,
    private val widgetFileStore: WidgetFileStore
) {

    /**
     * For example, "home/top" becomes "hometop".
     */
    private fun toKey(slug: String) = slug.replace("/", "")

    /**
     * A saved file takes priority, and the bundled asset is read only when readFile returns null.
     * A write therefore shadows the asset for that key.
     */
    suspend fun <T> readWidget(slug: String, serializer: KSerializer<T>): T? {
        return widgetFileStore.readFile(toKey(slug), serializer)
            ?: widgetAssetStore.loadAsset(toKey(slug), serializer)
    }

    suspend fun <T> writeWidget(slug: String, widget: T, serializer: KSerializer<T>) {
        widgetFileStore.writeFile(toKey(slug), widget, serializer)
    }
}
