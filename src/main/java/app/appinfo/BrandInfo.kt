/*
 * Reports which of five fixed brands an implementer belongs to.
 */
package app.appinfo

interface BrandInfo {
    val brand: Brand
    enum class Brand {
        Amazon,
        Google,
        Huawei,
        Samsung,
        Meta
    }
}
