// Stands in for AndroidX core's BundleCompat under an obfuscated name (s2.d_2): a reads a Parcelable,
// c a Serializable, of the given class; each hands on to the served BundleCompat.
package s2

import android.os.Bundle
import androidx.core.os.BundleCompat
import java.io.Serializable

object d_2 {
    fun <T> a(bundle: Bundle, key: String?, clazz: Class<T>): T? =
        BundleCompat.getParcelable(bundle, key, clazz)

    fun <T : Serializable> c(bundle: Bundle, key: String?, clazz: Class<T>): T? =
        BundleCompat.getSerializable(bundle, key, clazz)
}
