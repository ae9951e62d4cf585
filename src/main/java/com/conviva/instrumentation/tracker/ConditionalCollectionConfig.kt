/*
 * Contract for deciding whether a request, given as a string key plus a constant or as an
 * attribute map, falls under collect or block conditions; each check returns a match flag together
 * with a JSON object.
 */
package com.conviva.instrumentation.tracker

import android.util.Pair

import com.newrelic.agent.android.instrumentation.Instrumented

import org.json.JSONException
import org.json.JSONObject

@Instrumented
interface ConditionalCollectionConfig {
    fun isPatternInCollectConditions(key: String, constant: String): Pair<Boolean, JSONObject>
    fun isPatternInBlockConditions(key: String, constant: String): Pair<Boolean, JSONObject>
    @Throws(JSONException::class)
    fun extractMatchingOptionalConditions(key: String, constant: String): Pair<Boolean, JSONObject>
    fun setCollectBlockConditions(attr: String)
    fun clearCache()
    fun extractMatchingOptionalConditions(map: Map<String, Any>): Pair<Boolean, JSONObject>
    fun isPatternInBlockConditions(map: Map<String, Any>): Pair<Boolean, JSONObject>
    fun isPatternInCollectConditions(map: Map<String, Any>): Pair<Boolean, JSONObject>
}
