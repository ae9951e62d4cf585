/*
 * Wraps a query string as a serializable body with one query field.
 */
package sas.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sas.dto.QueryRequest")
data class QueryRequest(
    val query: String
)
