/*
 * Declares a suspend factory that turns a CoreSessionItem into SessionOptions.
 */
package com.dortano.player.legacy.factory

import app.player3.SessionOptions
import com.dortano.player.legacy.model.session.CoreSessionItem

interface CoreSessionFactory {
    suspend fun create(coreSessionItem: CoreSessionItem): SessionOptions
}
