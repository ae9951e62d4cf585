package viewing.pin

import retrofit2.Retrofit

/**
 * Builds GarveTiaService from the Retrofit instance the caller passes in.
 */
public object GarveTiaServiceFactory {

    public fun createService(retrofit: Retrofit): GarveTiaService =
        retrofit.create(GarveTiaService::class.java)

}
