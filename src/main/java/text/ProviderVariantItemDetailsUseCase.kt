/*
 * Open, empty subclass of Channel2 that inherits the ChannelsState chain.
 */
package text

open class ProviderVariantItemDetailsUseCase : Channel2() {
}
