/*
 * TV input service whose createSession returns null for every input id.
 */
package com.fenrario.dortano.tvinput

import android.media.tv.TvInputService

class RichTvInputService : TvInputService() {

    override fun onCreateSession(inputId: String): TvInputService.Session? = null
}
