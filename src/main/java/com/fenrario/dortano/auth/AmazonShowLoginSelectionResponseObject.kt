/*
 * Holds a login-selection reply: request status, whether a login was selected, and a link id, all
 * private.
 */
package com.fenrario.dortano.auth

import json.JsonName

data class AmazonShowLoginSelectionResponseObject(
    @JsonName("requestStatus")
    private val requestStatus: String,
    @JsonName("loginSelected")
    private val loginSelected: Boolean,
    @JsonName("linkId")
    private val linkId: String,
)
