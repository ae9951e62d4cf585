// Stand-in for the Cast sender SDK's account-data message to a connected receiver: the SDK and the
// receiver's message format are in no file of this program, so no receiver session exists to send
// the newly selected or edited profile to, and the call sends nothing.
package chromecast

class NoReceiverAccountData : UpdateChromecastAccountDataUseCase {
    override suspend fun invoke() = Unit
}
