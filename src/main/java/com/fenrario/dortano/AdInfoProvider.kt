/*
 * Builds a JSON object holding the device's advertising ID and ad tracking consent. Where isFireTV
 * is true, both values come from secure system settings; otherwise they come from the Google Play
 * services advertising ID client. Any failure is swallowed, so the result may be an empty JSON
 * object.
 */
package com.fenrario.dortano

import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.fenrario.dortano.device.isFireTV

@Suppress("RemoveRedundantQualifierName")
class AdInfoProvider
{
    companion object
    {
        const val TAG = ""
        
        const val DEVICE_AD_TRACKING_CONSENT = ""
        const val DEVICE_ADVERTISING_ID = ""
        
        @JvmStatic
        fun createAdInfoJSON(context : Context, gson : Gson) : String
        {
            val adInfo : MutableMap<String,Any?> = HashMap<String,Any?>()
            
            val isAmazon = isFireTV(context)

            if (isAmazon)
            {
                try
                {
                    val contentResolver = context.contentResolver
                    
                    // A nonzero setting means limit ad tracking is on, so consent is stored as its
                    // negation; getInt throws when the setting is absent, and the catch then
                    // leaves the map empty.
                    val isLATEnabled = Settings.Secure.getInt(contentResolver, "") != 0
                    val adID = Settings.Secure.getString(contentResolver, "")
                    
                    adInfo[DEVICE_AD_TRACKING_CONSENT] = !isLATEnabled
                    adInfo[DEVICE_ADVERTISING_ID] = adID
                    
                }
                catch (e : Throwable)
                {
                }
            }
            else
            {
                var info : AdvertisingIdClient.Info? = null
                try
                {
                    // This call blocks and throws on the main thread or without Play services;
                    // info then stays null and nothing is added.
                    info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                }
                catch (e : Throwable)
                {
                }
                if (info != null)
                {
                    adInfo[DEVICE_AD_TRACKING_CONSENT] = !info.isLimitAdTrackingEnabled
                    adInfo[DEVICE_ADVERTISING_ID] = info.id
                }
            }

            return gson.toJson(adInfo)
        }
    }
}
