/*
 * Retrofit service with one suspending POST that passes the config slug as a query and returns a
 * Result.
 */
package viewing.pin

import app.apiresult.Result
import retrofit2.http.POST
import retrofit2.http.Query
import app.widget.template.DorriLorDto

interface GarveTiaService {
    @POST("productsGarveTiaTemplated")
    suspend fun getProductsGarveTia(@Query("config-slug") configSlug: String): Result<DorriLorDto, Throwable>
}
