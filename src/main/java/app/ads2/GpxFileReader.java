/*
 * Serves as the body of an rx Single. When checkFileType is set, it reads the document's display
 * name through the content resolver and rejects a name whose last extension is not .gpx. It then
 * opens the Uri read-only and emits the parsed result. Any Throwable, WrongFileTypeException
 * included, goes to onError. The stream and then the descriptor are closed afterwards.
 */
package app.ads2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ralmetor.gpsjoystick.ui.utils.exception.WrongFileTypeException;

import java.io.FileInputStream;
import java.util.ArrayList;

import app.gpxfilter.XmlNamespaceFilter;
import app.gpxio.GpxParser;
import rx.Single;
import rx.SingleSubscriber;
import app.state.DataHolder;

// Parses a GPX document from the given Uri, optionally rejecting files whose name has another extension.
public final class GpxFileReader implements Single.OnSubscribe {
    public final DataHolder owner;
    public final boolean checkFileType;
    public final Uri uri;

    public GpxFileReader(DataHolder dataHolder, boolean z, Uri uri) {
        this.owner = dataHolder;
        this.checkFileType = z;
        this.uri = uri;
    }

    @Override
    public final void call(Object obj) {
        SingleSubscriber fileSubscriber = (SingleSubscriber) obj;
        Context context = (Context) this.owner.primary;
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream fileInputStream = null;
        try {
            if (this.checkFileType) {
                Cursor query = context.getContentResolver().query(this.uri, null, null, null, null);
                String string;
                try {
                    // Reads the "_display_name" column of the row the cursor lands on after a
                    // single moveToNext.
                    int columnIndex = query.getColumnIndex("_display_name");
                    query.moveToNext();
                    string = query.getString(columnIndex);
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
                // "route.GPX" passes because the suffix is lowercased, and "a.b.gpx" passes
                // because only the last dot counts. "track.kml" throws, while a null name or a
                // name without a dot passes unchecked.
                if (!(string == null || !string.contains(".") || string.substring(string.lastIndexOf(".")).toLowerCase().equals(".gpx"))) {
                    throw new WrongFileTypeException();
                }
            }
            GpxParser gpxParser2 = new GpxParser(2);
            ((ArrayList) gpxParser2.filters).add(new XmlNamespaceFilter(1));
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(this.uri, "r");
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            // onSuccess runs inside the try block, so an exception thrown by the subscriber is
            // also passed to onError.
            fileSubscriber.onSuccess(gpxParser2.parse(fileInputStream));
        } catch (Throwable th) {
            fileSubscriber.onError(th);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception unused) {
                }
            }
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (Exception unused2) {
                }
            }
        }
    }
}
