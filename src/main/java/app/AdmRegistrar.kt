/*
 * Starts Amazon Device Messaging registration only when the provider holds no registration id yet.
 * If an id is already stored, it logs that and writes the id back through the provider. Otherwise
 * it creates an ADM client and asks it whether the device supports ADM before calling
 * startRegister.
 */
package app

import android.content.Context
import com.amazon.device.messaging.ADM
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class AdmRegistrar(
    private val context: Context,
    private val admRegistrationDataProvider: AdmRegistrationDataProvider
) {
    /**
     * Triggers ADM registrar method if the device is Amazon and device not registered already.
     */
    fun registerAdm() {
        if (admRegistrationDataProvider.admRegistrationId != null) {
            brazelog(BrazeLogger.Priority.I, null, AmazonAdmTokenOnContextSetLog(this))
            admRegistrationDataProvider.admRegistrationId = admRegistrationDataProvider.admRegistrationId
        } else {
            val adm = ADM(context)
            // On devices without ADM support nothing is logged and no registration starts.
            if (adm.isSupported) {
                brazelog(BrazeLogger.Priority.I, null, RegisteredOnFirstContextSetLog)
                adm.startRegister()
            }
        }
    }

    companion object
}
