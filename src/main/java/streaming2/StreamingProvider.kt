/*
 * Lists the stream providers a ContentProfile can name, including an Unknown member.
 */
package streaming2

public enum class StreamingProvider {

    Harmonic, IStreamPlanet, EncodingCom, Unknown

}
