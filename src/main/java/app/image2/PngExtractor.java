/*
 * Adapts a SingleSampleExtractor, built with the image/png MIME type, to the Extractor interface.
 * Seek, init, read and sniff pass straight through to one delegate that the instance owns. Release
 * is handled here and does not reach the delegate.
 */
package app.image2;

import i5.Extractor;
import i5.ExtractorInput;
import i5.ExtractorOutput;
import i5.PositionHolder;
import i5.SingleSampleExtractor;

import java.io.IOException;

public final class PngExtractor implements Extractor {

    private final SingleSampleExtractor delegate = new SingleSampleExtractor(35152, 2, "image/png");

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void init(ExtractorOutput output) {
        delegate.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return delegate.read(input, seekPosition);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return delegate.sniff(input);
    }

    @Override
    public void release() {
    }
}
