package app.io;

import java.util.Objects;

import text.StringFormatter;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import app.util3.StreamUtils;

/**
 * Output stream that keeps the written bytes in a list of growing buffers
 * instead of a single array.
 */
public final class GrowingByteStream extends OutputStream {
    public static final int INITIAL_INDEX = 0;

    /** Current byte buffer */
    public byte[] buffer;

    /** List of buffers, one of which is set as {@link #buffer} */
    public final ArrayList buffers = new ArrayList();

    /**
     * Total size of the buffers before the current one
     */
    public int flushedBytes;

    /**
     * Total written bytes
     */
    public int count;

    /**
     * Index of the current buffer in the list, 0 based
     */
    public int bufferIndex = -1;

    /**
     * A zero initial size still yields a first buffer of 1024 bytes.
     */
    public GrowingByteStream(StreamOptions options) {
        if (options.initialSize < 0)
            throw new IllegalArgumentException(StringFormatter.format(options.initialSize, "Negative initial size: "));

        ensureCapacity(options.initialSize);
    }


    @Override
    public final void write(byte[] b) {
        write(b, 0, b.length);
    }

    @Override
    public final void write(final int b) {
        // Invariant: count - flushedBytes is the offset inside the current buffer, from 0 to
        // buffer.length.
        int relativePos = count - flushedBytes;
        // A full current buffer moves writing to the next one, starting at offset 0.
        if (relativePos == buffer.length) {
            ensureCapacity(count + 1);
            relativePos = 0;
        }
        buffer[relativePos] = (byte) b;
        count += 1;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        Objects.requireNonNull(b, "byte array");
        int length = b.length;
        // Rejects any negative value; length - len < off tests off + len > length without
        // overflow. Example: length 10, off 8, len 3 gives 7 < 8, which throws.
        if ((off | len | length) < 0 || length - len < off) {
            String message = String.format("Range [%s, %<s + %s) out of bounds for length %s", Integer.valueOf(off),
                    Integer.valueOf(len), Integer.valueOf(length));
            throw new IndexOutOfBoundsException(message);
        }

        if (len == 0) return;

        final int newCount = count + len;

        /* Write bytes to buffer. */
        int remaining = len;
        int writeIndex = count - flushedBytes;
        while (remaining > 0) {
            final int numContiguous = Math.min(remaining, buffer.length - writeIndex);
            // The source offset advances by the bytes already copied: off + (len - remaining).
            System.arraycopy(b, off + len - remaining, buffer, writeIndex, numContiguous);
            remaining -= numContiguous;
            if (remaining > 0) {
                // A freshly created buffer is sized for all remaining bytes, so the loop then
                // ends; a reused buffer may need more rounds.
                ensureCapacity(newCount);
                writeIndex = 0;
            }
        }
        count = newCount;
    }


    public final void ensureCapacity(int minRequiredSize) {
        // Reuses the next buffer in the list when one already follows the current one.
        if (this.bufferIndex < buffers.size() - 1) {  //recycling old buffer
            flushedBytes += buffer.length;
            buffer = (byte[]) buffers.get(++bufferIndex);
        } else {  //creating new buffer

            int newBufferSize;
            if (buffer == null) {
                newBufferSize = minRequiredSize > 0 ? minRequiredSize : 1024;
                flushedBytes = 0;
            } else {
                // Doubles the size, or grows more if the request needs it. Example: a full
                // 1024-byte first buffer and one more byte gives max(2048, 1025) = 2048, and
                // flushedBytes becomes 1024.
                newBufferSize = Math.max(
                        buffer.length << 1,
                        minRequiredSize - flushedBytes);
                flushedBytes += buffer.length;
            }
            this.bufferIndex++;
            buffers.add(buffer = new byte[newBufferSize]);
        }
    }


    /**
     * Decodes the written bytes with the default charset.
     *
     * @return decoded {@link String}
     */
    @Override
    public final String toString() {
        // Decoding uses the platform default charset, so output can differ between devices.
        return new String(toByteArray(), Charset.defaultCharset());
    }

    @Override
    public final void close() {
        //do nothing
    }

    public final byte[] toByteArray() {
        if (count == 0)
            return StreamUtils.EMPTY_BYTES;

        byte[] array = new byte[count];
        int remaining = this.count;
        int index = 0;

        // Buffers are copied in list order and only the filled part of the last one is used.
        // Example: 1500 bytes are 1024 from the first buffer and 476 from the second.
        for (Object entry : buffers) {
            byte[] part = (byte[]) entry;
            int length = Math.min(part.length, remaining);

            System.arraycopy(part, 0, array, index, length);
            index += length;

            remaining -= length;
            if (remaining == 0)
                break;
        }
        return array;
    }
}
