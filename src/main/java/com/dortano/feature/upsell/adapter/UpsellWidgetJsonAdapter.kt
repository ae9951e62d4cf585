/*
 * Reads a JSON object into an UpsellWidget by turning each object-valued entry into a
 * BackgroundImage. Writing emits the widget's toString result.
 */
package com.dortano.feature.upsell.adapter

import upsellmodel.UpsellWidget
import upsellimage.BackgroundImage
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object UpsellWidgetJsonAdapter {
    @FromJson
    fun fromJson(widget: Map<String, Any?>): UpsellWidget {
        // Keys are ignored, and entries whose value is not an object are dropped.
        val widgets = widget.mapNotNull {
            val backgroundImage = it.value as? Map<String, Any?>
            backgroundImage?.let { imgs ->
                val portrait = imgs.getOrDefault("portrait", null) as? String
                val landscape = imgs.getOrDefault("landscape", null) as? String
                BackgroundImage(portrait = portrait, landscape = landscape)
            }
        }

        return UpsellWidget(widgets)
    }

    @ToJson
    fun toJson(widget: UpsellWidget): String {
        return widget.toString()
    }
}
