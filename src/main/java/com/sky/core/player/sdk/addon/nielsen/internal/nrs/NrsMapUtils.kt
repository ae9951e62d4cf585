package com.sky.core.player.sdk.addon.nielsen.internal.nrs

/**
 * The NRS answer as the metadata keeps it: the flat map [NrsResponse] wraps. The readers below take
 * the fields the Nielsen metadata reports from it, each under the Nielsen key it fills
 * (publisher nol_c10, content id nol_c16, format id nol_c15, web only nol_c2, programme category_1);
 * a field the answer lacks gives null.
 */
typealias NrsMapUtils = Map<String, String>

fun NrsMapUtils.titleOf(): String? = NrsResponse(this).title

fun NrsMapUtils.webOnlyOf(): String? = NrsResponse(this).c2

fun NrsMapUtils.publisherOf(): String? = NrsResponse(this).c10

fun NrsMapUtils.formatIdOf(): String? = NrsResponse(this).c15

fun NrsMapUtils.contentIdOf(): String? = NrsResponse(this).c16

fun NrsMapUtils.programmeNameOf(): String? = NrsResponse(this).category1
