/*
 * Subclasses Kodein's TypeReference with Q_2, so Kodein can read that generic type at runtime.
 */
package com.sky.core.player.sdk.di

import Q3.Q_2

import org.kodein.type.TypeReference

class `PrefetchModule$module$lambda$8$$inlined$singleton$default$7` : TypeReference<Q_2>()
