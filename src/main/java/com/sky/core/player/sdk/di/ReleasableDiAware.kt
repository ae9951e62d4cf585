/*
 * Joins Releasable and Kodein's DIAware, so one implementing type both exposes a DI container and
 * meets the Releasable contract.
 */
package com.sky.core.player.sdk.di

import org.kodein.di.DIAware

interface ReleasableDiAware : Releasable, DIAware
