/*
 * Exposes one string value through a read-only property.
 */
package com.dortano.feature.labels

interface StringProvider {

    val value: String
}
