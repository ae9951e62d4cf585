package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdEntity(
    val aliases: AliasesEntity,
    val obfuscatedIds: ObfuscatedIdsEntity,
    val consentManagementEntity: ConsentManagementEntity?,
    val profileId: String?,
    val trackingId: String?,
)
