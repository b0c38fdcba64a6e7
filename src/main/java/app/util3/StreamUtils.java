package app.util3;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {

    /**
     * A reusable, zero-length array of bytes.
     */
    public static final byte[] EMPTY_BYTES = {};

    /**
     * The buffer size ({@value}) used by {@link #copy(InputStream, OutputStream)}.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

    static {
        char separator = File.separatorChar;
        System.lineSeparator();
    }

    /**
     * Copies bytes from an {@link InputStream} to an
     * {@link OutputStream} using an internal buffer.
     *
     * @param input      the {@link InputStream} to read from
     * @param output     the {@link OutputStream} to write to
     * @return the number of bytes copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException if reading or writing fails
     */
    public static long copy(final InputStream input, final OutputStream output)
            throws IOException {
        // Both streams are checked before any byte is read, so a null output never consumes input.
        Objects.requireNonNull(input, "inputStream");
        Objects.requireNonNull(output, "outputStream");

        long numTransfered = 0;
        // A fresh 8 KiB buffer per call keeps concurrent copies from sharing state.
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            // The long total does not overflow on streams larger than 2 GiB.
            numTransfered += read;
        }
        // Neither stream is closed; the caller keeps ownership of both.
        return numTransfered;
    }
}
