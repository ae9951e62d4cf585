/*
 * Moshi-mapped description of one sign-in form element, with labels, target and type, validation,
 * business rules and extra data. Eight properties default to null, so a missing key and an
 * explicit null both end up as null.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The adapter in this package builds instances reflectively whenever any defaulted key is absent.
 */
@JsonClass(generateAdapter = true)
internal data class SignInEntityProperty(
    @Json(name = "actionsubmit")
    val actionsubmit: MessageInfo?,
    @Json(name = "actiontitle")
    val actiontitle: MessageInfo?,
    @Json(name = "businessrules")
    val businessrules: List<String>? = null,
    @Json(name = "label")
    val label: MessageInfo? = null,
    @Json(name = "target")
    val target: String?,
    @Json(name = "text")
    val text: List<Text>? = null,
    @Json(name = "type")
    val type: String?,
    @Json(name = "validation")
    val validation: List<SignInEntityPropertyValidation>? = null,
    @Json(name = "targetApi")
    val targetApi: String? = null,
    @Json(name = "eventType")
    val eventType: String?,
    @Json(name = "href")
    val href: String?,
    @Json(name = "captchaId")
    val captchaId: String? = null,
    @Json(name = "access_token")
    val accessToken: String? = null,
    @Json(name = "data")
    val data: Map<String, String>? = null
)
