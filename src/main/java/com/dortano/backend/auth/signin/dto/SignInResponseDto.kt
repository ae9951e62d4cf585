/*
 * Holds one sign-in response entity: the JSON key class maps to signInClass, entities nests
 * further objects of this same type, and every part is optional.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SignInResponseDto(
  @Json(name = "actions")
  val actions: List<SignInAction>?,
  @Json(name = "class")
  val signInClass: List<String>?,
  @Json(name = "entities")
  val entities: List<com.dortano.backend.auth.signin.dto.SignInResponseDto>?,
  @Json(name = "links")
  val links: List<SignInLink>?,
  @Json(name = "properties")
  val properties: SignInEntityProperty?
)
