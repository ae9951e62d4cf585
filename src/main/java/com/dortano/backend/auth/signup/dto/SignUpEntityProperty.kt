/*
 * Models one property of a sign-up entity as read from JSON, with nested types for coded messages,
 * positioned text and validation rules. Keys such as access_token map to camel-case Kotlin names
 * through @Json. Properties declared with a default of null fall back to it when their key is
 * missing.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpEntityProperty(
	@Json(name = "actionsubmit") val actionsubmit: MessageInfo?,
	@Json(name = "actiontitle") val actiontitle: MessageInfo?,
	@Json(name = "businessrules") val businessrules: List<String?>? = null,
	@Json(name = "label") val label: MessageInfo? = null,
	@Json(name = "target") val target: String?,
	@Json(name = "text") val text: List<Text?>? = null,
	@Json(name = "type") val type: String?,
	@Json(name = "validation") val validation: List<SignUpEntityPropertyValidation?>? = null,
	@Json(name = "targetApi") val targetApi: String? = null,
	@Json(name = "eventType") val eventType: String?,
	@Json(name = "href") val href: String?,
	@Json(name = "captchaId") val captchaId: String? = null,
	@Json(name = "access_token") val accessToken: String? = null
) {
	/**
	 * Pairs a code with a readable message and serves the submit, title and label slots.
	 */
	@JsonClass(generateAdapter = true)
	data class MessageInfo(
		@Json(name = "code") val code: String?,
		@Json(name = "message") val message: String?
	)

	/**
	 * Groups rules under one validation type; both the list and its entries may be null.
	 */
	@JsonClass(generateAdapter = true)
	data class SignUpEntityPropertyValidation(
		@Json(name = "type") val type: String?,
		@Json(name = "rules") val rules: List<ValidationRule?>?
	)

	/**
	 * Holds the same fields as MessageInfo plus a position string.
	 */
	@JsonClass(generateAdapter = true)
	data class Text(
		@Json(name = "code") val code: String?,
		@Json(name = "message") val message: String?,
		@Json(name = "position") val position: String?
	)

	/**
	 * value is typed Any?, so a rule's value can be any JSON type; Moshi's untyped reading gives,
	 * for example, a Double for 8 and a String for "abc".
	 */
	@JsonClass(generateAdapter = true)
	data class ValidationRule(
		@Json(name = "value") val value: Any?,
		@Json(name = "code") val code: String?,
		@Json(name = "message") val message: String?
	)
}
