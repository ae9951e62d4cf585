/*
 * Singleton message supplier rejecting a blank package name.
 */
package app

internal object PackageNameBlankLog : Function0<String> {
    override fun invoke(): String = "Package name may not be blank"
}
