/*
 * Moshi adapter for SemVerStrict, imported as StrictVersion: parsed from a JSON string by
 * toSemVerStrict and written back with toString.
 */
package com.dortano.core.semver

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import semver2.SemVerStrict as StrictVersion
import semver2.toSemVerStrict as toStrictVersion

object SemVerStrictJsonAdapter {

    @FromJson
    fun fromJson(value: String): StrictVersion = value.toStrictVersion()

    @ToJson
    fun toJson(type: StrictVersion) = type.toString()
}
