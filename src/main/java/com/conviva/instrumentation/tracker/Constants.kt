/*
 * Shared compile-time constants: configuration key names, field names for network request and
 * response data, view attribute names, and the keys, operators and field codes of conditional
 * collection rules. Being const, their values are inlined wherever they are used.
 */
package com.conviva.instrumentation.tracker

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object Constants {
    /**
     * This holds a key name; the numeric limit with a similar name is MAX_QUERY_PARAMS_LENGTH
     * below, so the two are easy to confuse.
     */
    const val MAX_QUERY_PARAMETERS_LENGTH: String = "maxQueryLength"

    // Network constants
    const val CONTENT_TYPE_HEADER: String = "content-type"
    const val TEXT_PLAIN: String = "text/plain"
    const val JSON: String = "json"
    const val TRACEPARENT_HEADER: String = "traceparent"
    const val PATH_CTP: String = "/ctp"
    const val PATH_WSG: String = "/wsg"
    const val TRAFFIC_STATS_TAG: Int = 0x00001000
    /**
     * Both size limits are the Int 10000, separate from the String keys MAX_SIZE_TO_PARSE and
     * MAX_QUERY_PARAMETERS_LENGTH whose names resemble them.
     */
    const val MAX_BODY_SIZE_TO_PARSE: Int = 10000
    const val MAX_QUERY_PARAMS_LENGTH: Int = 10000
    /**
     * A decimal divisor, not 1024: 2500 bytes divided by 1000 is 2.5 KB, or 2 with integer
     * division.
     */
    const val BYTES_TO_KB_DIVISOR: Int = 1000
    const val MAX_SIZE_TO_PARSE: String = "maxBodySizeToParse"
    const val CONTENT_TYPE: String = "contentType"
    const val TRACEPARENT_HEADER_ID: String = "traceparentId"
    const val REMOTE_CONFIG_NETWORK_REQUEST_CONDITIONS: String = "conditions"
    const val TRACEPARENT_ENABLED: String = "isTraceparentEnabled"
    const val RQB_COLLECTION_ENABLED: String = "isRQBCollectionEnabled"
    const val RSB_COLLECTION_ENABLED: String = "isRSBCollectionEnabled"
    // Request keys
    const val METHOD: String = "method"

    const val TARGET_URL: String = "targetUrl"

    const val REQUEST_TIME_STAMP: String = "requestTimestamp"
    const val RESPONSE_TIME_STAMP: String = "responseTimestamp"

    /**
     * Headers, query and bodies use short codes (rqh, rqq, rqb, rsh, rsb), while the other fields
     * use full camel-case names.
     */
    const val REQUEST_HEADERS: String = "rqh"
    const val QUERY_PARAMETERS: String = "rqq"

    const val REQUEST_BODY: String = "rqb"

    // Response keys
    const val RESPONSE_STATUS_CODE: String = "responseStatusCode"
    const val RESPONSE_STATUS_TEXT: String = "responseStatusText"
    const val RESPONSE_HEADERS: String = "rsh"
    const val RESPONSE_BODY: String = "rsb"
    const val DURATION: String = "duration"
    const val REQUEST_SIZE: String = "requestSize"
    const val RESPONSE_SIZE: String = "responseSize"

    // View related constants
    const val VIEW_TYPE: String = "elementType"
    const val VIEW_ID: String = "elementId"
    const val VIEW_NAME: String = "elementName"
    const val VIEW_TEXT: String = "elementText"
    const val VIEW_VALUE: String = "elementValue"
    const val VIEW_CLASSES: String = "elementClasses"


    // Optional conditions
    const val CONDITIONAL_COLLECTION_KEY: String = "key"
    const val CONDITIONAL_COLLECTION_TYPE: String = "type"
    const val CONDITIONAL_COLLECTION_OPERATION: String = "op"
    const val CONDITIONAL_COLLECTION_VALUE: String = "val"

    /**
     * String match operations, written as words or short codes, unlike the symbol operators below.
     */
    const val CONDITIONAL_COLLECTION_STARTS_WITH: String = "sw"
    const val CONDITIONAL_COLLECTION_ENDS_WITH: String = "ew"
    const val CONDITIONAL_COLLECTION_PARAM_CONTAINS: String = "contains"
    const val CONDITIONAL_COLLECTION_EQUAL: String = "equal"

    /**
     * Comparison operators are stored as their symbol text, so an operator is identified by
     * comparing strings.
     */
    const val CONDITIONAL_COLLECTION_EQUALS: String = "=="
    const val CONDITIONAL_COLLECTION_NOT_EQUALS: String = "!="
    const val CONDITIONAL_COLLECTION_LESS_THAN: String = "<"
    const val CONDITIONAL_COLLECTION_GREATER_THAN: String = ">"
    const val CONDITIONAL_COLLECTION_LESS_THAN_OR_EQUAL: String = "<="
    const val CONDITIONAL_COLLECTION_GREATER_THAN_OR_EQUAL: String = ">="

    const val CONDITIONAL_COLLECTION_AND: String = "and"
    const val CONDITIONAL_COLLECTION_OR: String = "or"

    /**
     * Short codes such as "rsc" and "dur"; code that compares against these must use the values,
     * not the constant names.
     */
    const val CONDITIONAL_COLLECTION_TARGET_SCHEME: String = "sch"
    const val CONDITIONAL_COLLECTION_TARGET_HOST: String = "host"
    const val CONDITIONAL_COLLECTION_TARGET_PATH: String = "path"
    const val CONDITIONAL_COLLECTION_RESPONSE_STATUS_CODE: String = "rsc"
    const val CONDITIONAL_COLLECTION_RESPONSE_DURATION: String = "dur"
    const val CONDITIONAL_COLLECTION_REQUIRED: String = "req"

    const val CONDITIONAL_COLLECTION_OPTIONAL: String = "opt"
    const val CONDITIONAL_COLLECTION_COND: String = "cond"
}
