/*
 * Builds a CalleZo implementation from an already configured Retrofit instance.
 */
package callezo

import retrofit2.Retrofit

object CalleZoFactory {

    fun createCalleZo(retrofit: Retrofit): CalleZo = retrofit.create(CalleZo::class.java)
}
