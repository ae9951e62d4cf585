package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property displayName Display Name
 * @property yearOfBirth Year of Birth
 */
@JsonClass(generateAdapter = true)
data class AddPersonaRequest(
  @Json(name = "displayName")
  val displayName: String,

  @Json(name = "type")
  val personaType: PersonaDto.PersonaType?,

  @Json(name = "avatarId")
  val avatarId: String?,

  @Json(name = "yearOfBirth")
  val yearOfBirth: String?
)
