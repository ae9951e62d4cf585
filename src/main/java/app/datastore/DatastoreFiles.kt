/*
 * Builds a File for the given name inside the datastore folder under the application's private
 * files directory.
 */
package app.datastore

import android.content.Context
import java.io.File

fun Context.getDatastoreFile(fileName: String): File {
    return File(applicationContext.filesDir, "datastore/$fileName")
}
