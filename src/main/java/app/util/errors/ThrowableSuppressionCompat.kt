/*
 * Sends suppressed-exception handling to the JDK methods on Throwable when the SDK level allows
 * it. Otherwise it falls back to the ThrowableSuppressor implementation.
 */
package app.util.errors

import android.os.Build
import app.suppression.ThrowableSuppressor

open class ThrowableSuppressionCompat : ThrowableSuppressor() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    override fun getSuppressed2(exception: Throwable): List<Throwable> {
        return if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            exception.suppressed.asList()
        } else {
            super.getSuppressed2(exception)
        }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        // An unreadable SDK level counts as new enough, so the JDK path is used. Only a known
        // level below version selects the superclass path.
        return SdkVersionHolder.sdkInt == null || SdkVersionHolder.sdkInt >= version
    }

    private object SdkVersionHolder {
        // Read reflectively; null when the field can't be read or is not positive.
        @JvmField
        val sdkInt: Int? = try {
            // Because this sits in an object, the lookup runs once, on first access.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
