/*
 * Returns a lazy label; key "id" and value "7" yield "id: 7".
 */
package com.sky.core.player.sdk.sessionController

private fun KeyValueLabel(key: String, value: String): () -> String = { "$key: $value" }
