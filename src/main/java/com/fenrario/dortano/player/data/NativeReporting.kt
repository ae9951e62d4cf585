/*
 * asMap reads userId and the asset id, with nulls becoming empty strings.
 */
package com.fenrario.dortano.player.data

data class NativeReporting (
        val assetMetadata: AssetMetadata ?= null,
        val userId: String ?= null
)
