/*
 * Passes audio and subtitle language requests straight to BrireRa, returning its Result unchanged.
 */
package brirera

import quarinix.AudioAndSubtitleLanguagesDto
import app.apiresult.Result

class QuariNixRepository(
    private val brireRa: BrireRa
) {

    suspend fun fetchAudioSubtitles(): Result<AudioAndSubtitleLanguagesDto, Throwable> =
        brireRa.fetchAudioSubtitles()
}
