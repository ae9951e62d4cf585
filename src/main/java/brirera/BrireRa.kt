/*
 * Retrofit API with one suspending GET on relative path quariNix, wrapped in Result.
 */
package brirera

import quarinix.AudioAndSubtitleLanguagesDto
import app.apiresult.Result
import retrofit2.http.GET

interface BrireRa {
    @GET("quariNix")
    suspend fun fetchAudioSubtitles(): Result<AudioAndSubtitleLanguagesDto, Throwable>
}
