/*
 * Builds a ZIP archive in a single forward pass over an output file, but the same holder class
 * also drives three other roles: a billing-override callback, a wrapper around a Paint and a
 * helper for ImageView drawables and tints. The constructor chosen fixes what the four untyped
 * fields hold, and each method casts them to the types its role expects. In ZIP mode, each
 * writeEntry call appends one local header plus data and remembers the entry. finishArchive then
 * emits the central directory and end record from that list and closes the file, so it must come
 * last.
 */
package app.archive;

import app.export.BillingResults;
import app.export.SubscriptionBillingClient;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzej;

import tint.TintState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import kotlin.coroutines.CoroutineContext;

import app.ui.layers.BlendModes;
import app.ui.layers.ColorConversions;
import app.ui.layers.PaintColorFilter;
import app.ui.layers.BlendModeSetter;
import app.ui.layers.PaintMappings;

import attrs.ResultCallback;

import app.util2.AppUtils;

import drawables.DrawableHelper;
import drawables.DrawableTinter;

import app.flow.Flow;

import logging.AppLogger;
import logging.AppLoggers;

import overflow.OverflowStrategy;

import res.Styleables;

import viewcompat.ViewAttributes;

/**
 * Writes ZIP entries and the central directory to an output file.
 * The same holder is also used for paint settings, image tinting and
 * the billing override callback, depending on the constructor used.
 */
public final class ZipWriter implements zzej {

    public static AppLogger log;

    /**
     * Creates the logger on the first call and returns the same instance on later calls.
     */
    public static AppLogger getLogger() {
        if (log == null) {
            log = AppLoggers.forName(ZipWriter.class.getName());
        }
        return log;
    }

    /**
     * Holds the output stream, the billing consumer, the Paint, the ImageView or the Flow,
     * depending on the constructor; methods of another role fail on the cast.
     */
    public Object target;

    /**
     * Counts bytes written so far in ZIP mode, which makes it the absolute file position used for
     * header offsets; other roles store the request type, the current blend mode or the capacity
     * here.
     */
    public int offset;
    /**
     * Holds the list of written entries in ZIP mode, the fallback Runnable in billing mode, the
     * last shader in Paint mode, or an image TintState.
     */
    public Object entries;
    /**
     * Holds the set of written entry names in ZIP mode, the billing client, the last color filter,
     * or the API 21 tint scratch state.
     */
    public Object aux;

    public ZipWriter(File file) throws FileNotFoundException {
        target = null;
        offset = 0;
        entries = new LinkedList<ZipEntryHeader>();
        aux = new HashSet<String>();

        file.getAbsolutePath();

        // Removes any existing file first, so the archive always starts from an empty file; if the
        // stream cannot be opened, FileNotFoundException reaches the caller.
        if (file.exists()) {
            file.delete();
        }

        target = new FileOutputStream(file);

        getLogger().getClass();
    }

    /**
     * Writes the local file header and the data of a single entry. Entries
     * whose name was already written are skipped. The archive is not
     * finished afterwards, so further entries can be written with this
     * method again.
     *
     * @param entry The entry to write to the ZIP archive
     */
    public void writeEntry(ZipEntryHeader entry) throws IOException {

        String name = entry.fileName;

        HashSet<String> names = (HashSet<String>) aux;
        // Names already written are skipped silently, so the first entry with a given name wins
        // and a later duplicate leaves no bytes in the file.
        if (names.contains(name)) {

            getLogger().getClass();
            return;
        }

        SourceArchive refresher = entry.source;

        byte[] cachedData = entry.cachedData;

        // An entry with no cached bytes and no known data position is looked up in its source
        // archive first, so the copy below has a position to seek to.
        if ((cachedData == null) && (entry.dataOffset < 0) && (refresher != null)) {
            entry.locateData();
        }
        // Recorded before any header byte is written, because the central directory later needs
        // the position where this local header begins.
        entry.localHeaderOffset = offset;


        ZipEntryHeader.getLogger().getClass();
        EntryOutputStream entryStream = entry.entryStream;
        // An entry filled through an EntryOutputStream is closed here, and its sizes, buffered
        // bytes and CRC replace the header fields before they are written.
        if (entryStream != null) {
            entryStream.close();
            EntryOutputStream entryzOutput = entry.entryStream;
            entry.uncompressedSize = entryzOutput.uncompressedSize;
            entry.cachedData = entryzOutput.buffer.toByteArray();
            entry.compressedSize = entry.cachedData.length;
            entry.crc = entry.entryStream.crc;
        }

        // Writes the signature that opens each local header; writeInt stores it little-endian.
        writeInt(67324752);
        writeShort(entry.versionNeeded); // version needed
        writeShort(entry.flags); // flags
        writeShort(entry.compressionMethod);
        writeShort(entry.lastModifiedTime); // Time
        writeShort(entry.lastModifiedDate); // Date
        writeInt(entry.crc); // CRC
        writeInt(entry.compressedSize); // compressed size
        writeInt(entry.uncompressedSize); // uncompressed size
        // Name lengths come from getBytes() with the default charset, the same conversion
        // writeString uses, so the length field matches the bytes written.
        writeShort((short) entry.fileName.getBytes().length);

        // align the data of stored entries to 4 bytes within the file
        entry.padding = 0;
        // Only stored entries (method 0) are padded, so their raw data begins on a 4-byte file
        // boundary; compressed entries keep a padding of 0.
        if (entry.compressionMethod == 0) {
            int headerEnd = offset + 2;
            // offset + 2 skips the extra-length field still to be written. Example: a header
            // starting at 0 leaves offset at 28 here; with a 5-byte name and no extra field, (5 +
            // 30) % 4 = 3, so padding is 1 and the data starts at 36.
            short overEstimatedPadding = (short) ((entry.fileName.getBytes().length + headerEnd + entry.extraField.length) % 4L);
            if (overEstimatedPadding > 0) {
                entry.padding = (short) (4 - overEstimatedPadding);
            }
        }
        // The padding is counted into the extra field length, so readers treat the padding bytes
        // as part of the extra field.
        writeShort((short) (entry.extraField.length + entry.padding));


        writeString(entry.fileName);
        FileOutputStream output = (FileOutputStream) target;
        byte[] header = entry.extraField;
        output.write(header);
        offset = offset + header.length;

        // written out padding
        if (entry.padding > 0) {
            // Padding bytes are written right after the extra field, matching the enlarged length
            // written above.
            output.write(ZipEntryHeader.PADDING_BYTES, 0, entry.padding);
            offset = offset + entry.padding;
        }

        cachedData = entry.cachedData;
        // Without cached bytes, the compressed data is copied straight from the source archive's
        // RandomAccessFile, starting at dataOffset.
        if ((cachedData == null)) {
            long pos = entry.dataOffset;

            RandomAccessFile randomAccessFile = (RandomAccessFile) refresher.file;
            randomAccessFile.seek(pos);

            int buffersize = 8096;
            // The buffer never exceeds the entry size; for a 0-byte entry it is empty and the loop
            // below does not run.
            buffersize = Math.min(entry.compressedSize, buffersize);

            byte[] buffer = new byte[buffersize];
            long fileSize = 0L;

            while (fileSize < entry.compressedSize) {
                // Example: a compressedSize of 20000 is copied in chunks of 8096, 8096 and 3808
                // bytes.
                int chunk = (int) Math.min((entry.compressedSize - fileSize), buffersize);

                int amountRead = randomAccessFile.read(buffer, 0, chunk);

                // A read that returns no bytes before compressedSize is reached aborts with
                // IllegalStateException, leaving the output partly written.
                if (!(amountRead > 0)) {
                    String message = String.format("EOF reached while copying %s with %d bytes left to go", entry.fileName, (entry.compressedSize - fileSize));
                    throw new IllegalStateException(message);
                }

                output.write(buffer, 0, amountRead);
                offset = offset + amountRead;
                fileSize += amountRead;
            }
        } else {
            // Cached bytes are written as they are, since the header fields above already describe
            // them.
            output.write(cachedData);
            offset = offset + cachedData.length;
        }


        ((LinkedList<ZipEntryHeader>) entries).add(entry);
        // Only entries that were fully written reach the list and the name set, which
        // finishArchive and the duplicate check rely on.
        names.add(name);
        getLogger().getClass();
    }

    /**
     * Writes the central directory and the end record for all written
     * entries, then closes the output file.
     */
    public void finishArchive() throws IOException {

        // The central directory starts at the current file position, and the end record stores
        // this value.
        int start = offset;

        LinkedList<ZipEntryHeader> list = (LinkedList<ZipEntryHeader>) entries;
        // The cast keeps only the low 16 bits of the list size.
        short fileEntryCount16 = (short) list.size();

        for (ZipEntryHeader entry : list) {
            entry.getClass();

            ZipEntryHeader.getLogger().getClass();
            // Each central record repeats the local header fields in the order of writeEntry
            // calls, and adds its own signature, comment, attributes and offset.
            writeInt(33639248);

            writeShort(entry.versionMadeBy);
            writeShort(entry.versionNeeded);
            writeShort(entry.flags);

            writeShort(entry.compressionMethod);
            writeShort(entry.lastModifiedTime);
            writeShort(entry.lastModifiedDate);
            writeInt(entry.crc);

            writeInt(entry.compressedSize);
            writeInt(entry.uncompressedSize);
            writeShort((short) entry.fileName.getBytes().length);
            // The padding written in the local header is repeated here with the same bytes, so
            // both extra-length fields agree.
            writeShort((short) (entry.extraField.length + entry.padding));
            writeShort((short) entry.fileComment.getBytes().length);
            writeShort(entry.diskNumberStart);
            writeShort(entry.internalAttributes);
            writeInt(entry.externalAttributes);
            // Points back to the local header position saved in writeEntry.
            writeInt(entry.localHeaderOffset);


            writeString(entry.fileName);

            byte[] headerbuffer = entry.extraField;
            FileOutputStream output = (FileOutputStream) target;
            output.write(headerbuffer);
            offset = offset + headerbuffer.length;

            if (entry.padding > 0) {
                output.write(ZipEntryHeader.PADDING_BYTES, 0, entry.padding);
                offset = offset + entry.padding;
            }
            writeString(entry.fileComment); // filecomment
        }

        int end = offset;

        // The central directory size is the difference between the file positions before and after
        // the loop.
        int fileEntriesBytesWritten = end - start;


        if (SetupRepository.log == null) {
            SetupRepository.log = AppLoggers.forName(SetupRepository.class.getName());
        }
        SetupRepository.log.getClass();
        // The end record follows directly after the central directory and uses disk number 0 for
        // both disk fields.
        writeInt(101010256);
        writeShort((short) 0); // disk of endcenter
        writeShort((short) 0); // disk of the centraldir
        // The same count is written twice, once for this disk and once for the whole archive.
        writeShort(fileEntryCount16);
        writeShort(fileEntryCount16);
        writeInt(fileEntriesBytesWritten);
        writeInt(start);

        writeShort((short) 0); // comment
        writeString("");


        // After closing, the writer cannot take further entries; a failure during close is
        // ignored.
        if (target != null)
            try {
                ((FileOutputStream) target).close();
            } catch (Throwable t) {
                // ignore, not relevant on close
            }

    }

    /**
     * Writes a 4 byte little-endian integer to the output file.
     *
     * @param value Integer to write
     * @throws IOException in case of errors
     */
    public void writeInt(int value) throws IOException {
        // Emits the lowest byte first. Example: 258 becomes the bytes 2, 1, 0, 0, and offset grows
        // by 4.
        byte buffer[] = new byte[4];

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (value & 255);
            value = value >> 8;
        }
        FileOutputStream output = (FileOutputStream) target;
        output.write(buffer);
        offset = offset + 4;
    }

    /**
     * Writes a 2 byte little-endian short to the output file.
     *
     * @param value Short to write
     * @throws IOException Writing failed
     */
    public void writeShort(short value) throws IOException {
        // Same little-endian order on two bytes; for example, 0x0102 becomes 2 then 1.
        byte buffer[] = new byte[2];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (value & 255);
            value = (short) (value >> 8);
        }
        FileOutputStream output = (FileOutputStream) target;
        output.write(buffer);
        offset = offset + 2;
    }

    /**
     * Writes a String to the output file
     *
     * @param s String to write
     * @throws IOException Writing failed
     */
    public void writeString(String s) throws IOException {
        // Uses the platform default charset; an empty string writes no bytes but still reaches the
        // stream.
        byte[] stringData = s.getBytes();
        FileOutputStream output = (FileOutputStream) target;
        output.write(stringData);
        offset = offset + stringData.length;
    }

    @Override
    public void zza(Throwable t) {
        // On failure, a timeout is reported with code 114 and any other error with 107, both with
        // the override error result. The fallback Runnable then runs in either case.
        SubscriptionBillingClient c = (SubscriptionBillingClient) aux;
        if (t instanceof TimeoutException) {
            c.reportResult(114, 28, BillingResults.OVERRIDE_ERROR);
            zze.zzm("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", t);
        } else {
            c.reportResult(107, 28, BillingResults.OVERRIDE_ERROR);
            zze.zzm("BillingClientTesting", "An error occurred while retrieving billing override.", t);
        }
        ((Runnable) entries).run();
    }

    @Override
    public void zzb(Object t) {
        // The value must be an Integer, otherwise the unboxing cast throws ClassCastException.
        int returnCode = (int) t;
        SubscriptionBillingClient c = (SubscriptionBillingClient) aux;
        // A positive code is wrapped in a BillingResult, reported together with the stored request
        // type and handed to the consumer. Zero or a negative value takes the fallback Runnable
        // instead.
        if (returnCode > 0) {
            int offset = this.offset;
            BillingResult result = BillingResults.create(returnCode, "Billing override value was set by a license tester.");
            c.reportResult(105, offset, result);
            ((Consumer) target).accept(result);
        } else {
            ((Runnable) entries).run();
        }
    }

    /**
     * Billing mode: offset keeps the request type, target the result consumer, entries the
     * fallback and aux the client.
     */
    public ZipWriter(SubscriptionBillingClient subscriptionBillingClient, int requestType, Consumer consumer, Runnable runnable) {
        offset = requestType;
        target = consumer;
        entries = runnable;
        aux = subscriptionBillingClient;
    }

    public void setStrokeJoin2(int strokeJoin) {
        // Maps 0 to MITER, 1 to ROUND and 2 to BEVEL; any other value also gives MITER.
        Paint.Join join = strokeJoin == 0 ? Paint.Join.MITER
                : (strokeJoin == 2 ? Paint.Join.BEVEL
                : (strokeJoin == 1 ? Paint.Join.ROUND
                : Paint.Join.MITER));
        ((Paint) target).setStrokeJoin(join);
    }

    public void setColor2(long color) {
        ((Paint) target).setColor(ColorConversions.toArgb(color));
    }

    public void setShader2(Shader shader) {
        // The shader is kept in entries as well as being set on the Paint.
        entries = shader;
        ((Paint) target).setShader(shader);
    }

    public void setStrokeCap2(int strokeCap) {
        // Maps 0 to BUTT, 1 to ROUND and 2 to SQUARE; unknown values fall back to BUTT.
        Paint.Cap cap =
                strokeCap == 2 ? Paint.Cap.SQUARE
                        : strokeCap == 1 ? Paint.Cap.ROUND
                        : strokeCap == 0 ? Paint.Cap.BUTT
                        : Paint.Cap.BUTT;
        ((Paint) target).setStrokeCap(cap);
    }

    /**
     * Only 1 selects STROKE; every other value gives FILL.
     */
    public void setPaintStyle(int style) {
        ((Paint) target).setStyle(style == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public int getStrokeCapType() {
        Paint.Cap strokeCap = ((Paint) target).getStrokeCap();
        // The ordinal is looked up in a switch table; cases 1, 2 and 3 return 0, 1 and 2, and a
        // null cap or any other case returns 0.
        switch (strokeCap == null ? -1 : PaintMappings.$SwitchMap$android$graphics$Paint$Style[strokeCap.ordinal()]) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    public void setColorFilter2(PaintColorFilter filter) {
        // The wrapper filter is kept in aux, while the Paint receives only its native filter, or
        // null to clear it.
        aux = filter;
        Paint paint = (Paint) target;
        paint.setColorFilter(filter != null ? filter.nativeFilter : null);
    }

    public int getStrokeJoinType() {
        Paint.Join strokeJoin = ((Paint) target).getStrokeJoin();
        // Cases 1, 2 and 3 return 0, 2 and 1, matching the numbering that setStrokeJoin2 accepts;
        // a null join gives 0.
        switch (strokeJoin == null ? -1 : PaintMappings.$SwitchMap$android$graphics$Paint$Join[strokeJoin.ordinal()]) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    public void setBlendMode(int blendMode) {
        // Repeating the current mode does nothing; because the Paint constructor starts offset at
        // 3, a first call with 3 is skipped.
        if (offset == blendMode) {
            return;
        }
        offset = blendMode;

        Paint paint = (Paint) target;

        // From API 29 the mode goes through BlendModeSetter; older versions fall back to a
        // PorterDuffXfermode built from the same value.
        if (Build.VERSION.SDK_INT >= 29) {
            BlendModeSetter.INSTANCE.setBlendMode(paint, blendMode);

            return;
        }

        PorterDuffXfermode xfer = new PorterDuffXfermode(BlendModes.toPorterDuffMode(blendMode));
        paint.setXfermode(xfer);
    }

    /**
     * Rounds to the nearest 0–255 alpha with ties to even; for example, 0.5 gives 127.5, which
     * rounds to 128.
     */
    public void setOpacity(float f) {
        ((Paint) target).setAlpha((int) (float) Math.rint(f * 255.0f));
    }

    public void setImageResource(int resId) {
        ImageView imageView = (ImageView) target;
        // A resource id of 0 clears the image; in either case the tint is applied again
        // afterwards.
        if (resId != 0) {
            Drawable drawable = AppUtils.loadDrawable(imageView.getContext(), resId);
            if (drawable != null) {
                DrawableHelper.fixDrawable(drawable);
            }
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(null);
        }
        applyImageTint();
    }

    public void applyImageTint() {
        ImageView imageView = (ImageView) target;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            DrawableHelper.fixDrawable(drawable);
        }
        if (drawable != null) {
            final int sdkInt = Build.VERSION.SDK_INT;
            // On API 21 the view's own tint list and mode are copied into a TintState reused from
            // aux, and that state is reset on every call so stale values do not carry over.
            if (sdkInt <= 21 && sdkInt == 21) {
                if (aux == null) {
                    aux = new TintState(0);
                }
                TintState tint = (TintState) aux;
                tint.tintList = null;
                tint.hasTintList = false;
                tint.tintMode = null;
                tint.hasTintMode = false;
                ColorStateList colorStateList = imageView.getImageTintList();
                if (colorStateList != null) {
                    tint.hasTintList = true;
                    tint.tintList = colorStateList;
                }

                PorterDuff.Mode porterDuffMode = imageView.getImageTintMode();

                if (porterDuffMode != null) {
                    tint.hasTintMode = true;
                    tint.tintMode = porterDuffMode;
                }
                // When the view has a tint list or a tint mode, that tint wins and the stored one
                // in entries is not used.
                if (tint.hasTintList || tint.hasTintMode) {
                    DrawableTinter.tintDrawable(drawable, tint, imageView.getDrawableState());
                    return;
                }
            }
            // Otherwise the TintState held in entries, if any, is applied using the view's current
            // drawable state.
            TintState imageTint = (TintState) entries;
            if (imageTint != null) {
                DrawableTinter.tintDrawable(drawable, imageTint, imageView.getDrawableState());
            }
        }
    }

    public ZipWriter(Paint paint) {
        target = paint;
        // Paint mode starts with blend mode 3, so setBlendMode only changes the Paint for other
        // values.
        offset = 3;
    }

    public ZipWriter(ImageView imageView) {
        offset = 0;
        target = imageView;

    }

    /**
     * Stores the capacity, coroutine context, overflow strategy and flow; none of the methods
     * shown here read them back.
     */
    public ZipWriter(int capacity, CoroutineContext context, OverflowStrategy overflowStrategy, Flow flow) {
        target = flow;
        offset = capacity;
        entries = overflowStrategy;
        aux = context;
    }

    public void loadImageAttributes(AttributeSet attributeSet, int n) {
        ImageView imageView = (ImageView) target;
        Context context = imageView.getContext();
        int[] DEFAULT_ATTRS = Styleables.APP_COMPAT_IMAGE_VIEW;
        // Reads the image attributes with n as the default style, and the finally block below
        // recycles them.
        ResultCallback resultCallback = ResultCallback.obtain(context, attributeSet, DEFAULT_ATTRS, n);
        TypedArray typedArray = (TypedArray) resultCallback.typedArray;

        ViewAttributes.saveAttributeData(imageView, imageView.getContext(), DEFAULT_ATTRS, attributeSet, (TypedArray) resultCallback.typedArray, n);

        try {
            Drawable drawable = imageView.getDrawable();

            // A drawable is loaded from the attribute at index 1 only when the view has none; n is
            // reused to hold that resource id.
            if (drawable == null && (n = typedArray.getResourceId(1, -1)) != -1 && (drawable = AppUtils.loadDrawable(imageView.getContext(), n)) != null) {

                imageView.setImageDrawable(drawable);
            }

            if (drawable != null) {
                DrawableHelper.fixDrawable(drawable);
            }

            // Index 2 supplies the tint list. On API 21, a drawable with a tint list gets its
            // state refreshed and is set again so the tint takes effect.
            if (typedArray.hasValue(2)) {
                ColorStateList colorStateList = resultCallback.getColorStateList(2);
                int sdkInt = Build.VERSION.SDK_INT;

                imageView.setImageTintList(colorStateList);

                if (sdkInt == 21) {
                    Drawable drawable2 = imageView.getDrawable();
                    boolean hasTint = drawable2 != null && imageView.getImageTintList() != null;
                    if (hasTint) {
                        if (drawable2.isStateful()) {
                            drawable2.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(drawable2);
                    }
                }
            }

            if (typedArray.hasValue(3)) {
                // Index 3 supplies the tint mode, parsed with null as the default; the same API 21
                // refresh as above follows.
                PorterDuff.Mode mode = DrawableHelper.parseTintMode(typedArray.getInt(3, -1), null);
                int sdkInt = Build.VERSION.SDK_INT;
                imageView.setImageTintMode(mode);
                if (sdkInt == 21) {
                    Drawable drawable2 = imageView.getDrawable();
                    boolean hasTint = drawable2 != null && imageView.getImageTintList() != null;
                    if (hasTint) {
                        final boolean stateful = drawable2.isStateful();
                        if (stateful) {
                            drawable2.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(drawable2);
                    }
                }
            }
        } finally {
            // Recycled in finally, so the attribute array is released even when loading a drawable
            // or tint throws.
            resultCallback.recycle();
        }
    }

}
