/*
 * A startup event with no payload; as a data object it has one instance.
 */
package com.galratec.feature.startup.ui

data object Shown : StartupEvent
