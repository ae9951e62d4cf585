/*
 * Maps a label key string to an integer resource id.
 */
package com.dortano.feature.labels

internal interface LabelKeyResolver {
    fun resolve(key: String): Int
}
