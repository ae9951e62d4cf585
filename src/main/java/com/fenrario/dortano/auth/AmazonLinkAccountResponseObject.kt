/*
 * Holds a link-account reply's request status and success code, both private strings keyed by
 * JsonName.
 */
package com.fenrario.dortano.auth

import json.JsonName

data class AmazonLinkAccountResponseObject(
    @JsonName("requestStatus")
    private val requestStatus: String,
    @JsonName("successCode")
    private val successCode: String,
)
