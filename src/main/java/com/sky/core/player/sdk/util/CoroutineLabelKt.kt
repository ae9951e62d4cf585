package com.sky.core.player.sdk.util

import kotlinx.coroutines.CoroutineName

/**
 * Label helpers that fall back to "??" when no [CoroutineLabel] is available
 */
fun CoroutineLabel?.coroutineNameOrDefault(name: String) = this?.coroutineName(name) ?: CoroutineName("$name-??")
/**
 * "??" marks a tag built without a label.
 */
fun CoroutineLabel?.tagOrDefault(tag: String) = this?.withLabel(tag) ?: "$tag#??"
