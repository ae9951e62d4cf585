/*
 * Parses a section whose first byte is 0x74 into AitEntry values, each pairing a control code with
 * a base URL joined to a path. decode checks that byte, wraps the buffer's backing array in a
 * ParsableBitArray and hands it to parseAitSection. That method reads a fixed header, skips the
 * common descriptors, then loops over records and their descriptors. After each one it jumps to
 * the recorded end position, so unknown content is skipped. Out-of-range reads and sections with
 * no complete entry both give null.
 */
package broadcast.ait;

import androidx.annotation.Nullable;

import util.ParsableBitArray;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import decoder.AbstractAddonServiceProvider;
import decoder.DebugEventListener;

import media.Metadata;

public final class AitParser extends AbstractAddonServiceProvider {

    @Nullable
    private static Metadata parseAitSection(final ParsableBitArray data) {
        // These 12 bits come before the 12-bit section length field.
        data.skipBits(12);
        final int sectionLength = data.readBits(12);
        // The end is measured from just after the length field, and subtracting 4 bytes leaves the
        // last four bytes unread. For example, a length of 20 puts the end 128 bits past here.
        final int endPosition = data.getPosition() + (sectionLength - 4) * 8;
        // Skips 44 header bits before the 12-bit common descriptor length, which counts bytes.
        data.skipBits(44);
        final int commonDescriptorsLength = data.readBits(12);
        data.skipBytes(commonDescriptorsLength);
        data.skipBits(16);
        final List<Metadata.Entry> entries = new ArrayList<>();
        // Each pass reads one record: 48 skipped bits, an 8-bit control code, 4 skipped bits and a
        // 12-bit descriptor loop length in bytes.
        while (data.getPosition() < endPosition) {
            data.skipBits(48);
            final int controlCode = data.readBits(8);
            data.skipBits(4);
            final int descriptorLength = data.readBits(12);
            final int descriptorEnd = data.getPosition() + descriptorLength * 8;
            // Reset for every record, so a part found in one record never carries into the next.
            String baseUrl = null;
            String path = null;
            while (data.getPosition() < descriptorEnd) {
                // Each descriptor is an 8-bit tag and an 8-bit byte length, followed by its body.
                final int tag = data.readBits(8);
                final int descLength = data.readBits(8);
                final int descEnd = data.getPosition() + descLength * 8;
                if (tag == 0x02) {
                    final int transport = data.readBits(16);
                    data.skipBits(8);
                    // Only transport value 0x03 is read further. Each pass reads a length-prefixed
                    // base URL and then skips a counted list of length-prefixed items, and a later
                    // pass overwrites baseUrl.
                    if (transport == 0x03) {
                        while (data.getPosition() < descEnd) {
                            final int nameLen = data.readBits(8);
                            baseUrl = data.readString(nameLen, StandardCharsets.US_ASCII);
                            final int secondaryLen = data.readBits(8);
                            for (int i = 0; i < secondaryLen; i++) {
                                final int innerLen = data.readBits(8);
                                data.skipBytes(innerLen);
                            }
                        }
                    }
                } else if (tag == 0x15) {
                    // For tag 0x15 the whole descriptor body is taken as the path.
                    path = data.readString(descLength, StandardCharsets.US_ASCII);
                }
                // Jumping to the stated end keeps the reader aligned whatever the body held,
                // including unknown tags or partly read bodies.
                data.setPosition(descEnd);
            }
            // The same realignment at record level, after all descriptors.
            data.setPosition(descriptorEnd);
            // A record adds an entry only when both parts were found. For example, base URL "abc/"
            // and path "index.html" give "abc/index.html".
            if (baseUrl != null && path != null) {
                entries.add(new AitEntry(controlCode, baseUrl + path));
            }
        }
        // An empty list yields null rather than an empty Metadata.
        return entries.isEmpty() ? null : new Metadata(entries);
    }

    @Override
    @Nullable
    protected Metadata decode(final DebugEventListener ref, final ByteBuffer source) {
        // Only sections with table id 0x74 are parsed.
        if (source.get() != 0x74) {
            return null;
        }
        try {
            // The bit array receives the whole backing array and the buffer's limit, not the
            // position moved by the get above.
            return parseAitSection(new ParsableBitArray(source.array(), source.limit()));
        } catch (IndexOutOfBoundsException | IllegalStateException | IllegalArgumentException e) {
            // Section lengths that point past the end of the buffer.
            return null;
        }
    }
}
