/*
 * Holds a get-links reply: request status, user id, a list of tokens and a partner id, each read
 * from its JsonName key.
 */
package com.fenrario.dortano.auth

import json.JsonName

import java.util.ArrayList

/**
 * All fields are private, so outside code sees them only through equals, hashCode and toString.
 */
data class AmazonGetLinksResponseObject(
    @JsonName("requestStatus")
    private val requestStatus: String,
    @JsonName("amazonUserId")
    private val amazonUserId: String,
    @JsonName("token")
    private val token: ArrayList<String>,
    @JsonName("partnerId")
    private val partnerId: String,
)
