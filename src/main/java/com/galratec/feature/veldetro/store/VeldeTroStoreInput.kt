/*
 * Store key whose three fields all go into the next-action fetch.
 */
package com.galratec.feature.veldetro.store

data class VeldeTroStoreInput(
    val journeyType: String,
    val deviceMaid: String,
    val widgets: Map<String, String>
)
