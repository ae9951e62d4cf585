/*
 * An enum with exactly two verification kinds, VSF and VPF, carrying no data.
 */
package playback2

enum class VerificationType {
    VSF,
    VPF
}
