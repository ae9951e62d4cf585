/*
 * Asset access levels, Java-serializable; the access-rights use case returns FULL, MIXED or NONE.
 */
package com.selnelix.domain.common

import java.io.Serializable

enum class AssetAccessRight(val value: String) : Serializable{
    FULL("FULL"),
    MIXED("MIXED"),
    NONE("NONE"),
    Unknown (""),
}
