/*
 * Defines shared JSON key names. JvmName fixes SpsSessionKt as the Java class that holds them.
 */
@file:JvmName("SpsSessionKt")

package com.sky.sps.api.play.payload

const val PRE_PLAYOUT_ID = "prePlayoutId"
const val METADATA_TOKEN = "metadataToken"
