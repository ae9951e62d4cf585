/*
 * Groups an inline ad's text fields and nested lists; every property defaults to null.
 */
package com.sky.core.player.common.metadata

data class InLine(
    val system: String? = null,
    val title: String? = null,
    val errorList: List<String>? = null,
    val impressionList: List<Impression>? = null,
    val creativeList: List<Creative>? = null,
    val extensions: List<Extension>? = null,
)
