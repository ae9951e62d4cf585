/*
 * Moshi adapter for SemVerExtended, imported as ExtendedVersion: parsed from a JSON string by
 * toSemVerExtended and written back with toString.
 */
package com.dortano.core.semver

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import semver2.SemVerExtended as ExtendedVersion
import semver2.toSemVerExtended as toExtendedVersion

object SemVerExtendedJsonAdapter {

    @FromJson
    fun fromJson(value: String): ExtendedVersion = value.toExtendedVersion()

    @ToJson
    fun toJson(type: ExtendedVersion) = type.toString()
}
