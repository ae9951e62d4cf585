/*
 * Moshi adapter that reads an AndroidVersion from a JSON string via toAndroidVersion and writes it
 * with toString.
 */
package com.dortano.core.semver

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import semver2.AndroidVersion
import semver2.toAndroidVersion

object SemVerAndroidJsonAdapter {

    @FromJson
    fun fromJson(value: String): AndroidVersion = value.toAndroidVersion()

    @ToJson
    fun toJson(type: AndroidVersion) = type.toString()
}
