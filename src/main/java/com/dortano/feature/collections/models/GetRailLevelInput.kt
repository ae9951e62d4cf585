/*
 * Pairs a node id with the discovery content segments, which may be null.
 */
package com.dortano.feature.collections.models

data class GetRailLevelInput(
    val nodeId: String,
    val discoveryContentSegments: List<String>?,
)
