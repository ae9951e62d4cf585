/*
 * A ByteArrayOutputStream subclass that adds no members of its own.
 */
package androidx.media3.exoplayer.upstream;

import java.io.ByteArrayOutputStream;

public class RawByteArrayOutputStream extends ByteArrayOutputStream {
}
