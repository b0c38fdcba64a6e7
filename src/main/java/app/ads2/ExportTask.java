/*
 * Serves as the body of an rx Completable and writes waypoints and routes to a content Uri. When
 * mode is 0 it writes GPX through a DataHolder target; any other value writes through a KmlIo
 * target. The target's type must match the mode. The casts run before the try block, so a mismatch
 * throws from call and never reaches onError. Both branches open the Uri in "wt" mode and report
 * success or any Throwable to the subscriber. They then close the stream first and the descriptor
 * second, ignoring close failures.
 */
package app.ads2;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ralmetor.gpsjoystick.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.export.KmlIo;
import app.gpxfilter.XmlNamespaceFilter;
import app.gpxio.GpxWriter;
import gpx.GpxDocument;
import rx.Completable;
import rx.CompletableSubscriber;
import app.state.DataHolder;

public final class ExportTask implements Completable.OnSubscribe {
    /**
     * Picks the branch in call: 0 means GPX, and every other value means KML through KmlIo.
     */
    public final int mode;
    /**
     * When mode is 0 this is a DataHolder whose primary field must be a Context; otherwise it is a
     * KmlIo whose context field is a Context.
     */
    public final Object target;
    public final Uri destinationUri;
    public final List waypoints;
    public final List routes;

    public ExportTask(Object obj, Uri uri, List list, List list2, int i) {
        this.mode = i;
        this.target = obj;
        this.destinationUri = uri;
        this.waypoints = list;
        this.routes = list2;
    }

    @Override
    public final void call(CompletableSubscriber obj) {
        switch (this.mode) {
            case 0:
                {
                    // Writes the places and routes as a GPX document
                    DataHolder dataHolder = (DataHolder) this.target;
                    Uri uri = this.destinationUri;
                    List waypoints2 = this.waypoints;
                    List list2 = this.routes;
                    CompletableSubscriber completionObserver = (CompletableSubscriber) obj;
                    Context context = (Context) dataHolder.primary;
                    FileOutputStream fileOutputStream = null;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        // "wt" truncates an existing file, so a shorter export leaves no bytes
                        // from the earlier content.
                        parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "wt");
                        fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                        // The folder map is built once and passed to both addPlaces and addRoutes.
                        // When it is empty, no extra namespace is declared.
                        HashMap folderMap = dataHolder.mapFolders(waypoints2, list2);
                        GpxDocument gpxDocument = new GpxDocument();
                        // The GPX description joins three string resources with " - " between
                        // them.
                        gpxDocument.description = context.getString(R.string.app_name) + " - " + context.getString(R.string.email) + " - " + context.getString(R.string.facebook_url);
                        if (!folderMap.isEmpty()) {
                            // The namespaces map may start out null, so it is created on first
                            // use.
                            if (gpxDocument.namespaces == null) {
                                gpxDocument.namespaces = new HashMap();
                            }
                            gpxDocument.namespaces.put("xmlns:gpsjoystick", "https://vendor.example/gpsjoystick/gpx/1");
                        }
                        DataHolder.addPlaces(gpxDocument, waypoints2, folderMap);
                        DataHolder.addRoutes(gpxDocument, list2, folderMap);
                        GpxWriter gpxWriter = new GpxWriter(2);
                        ((ArrayList) gpxWriter.filters).add(new XmlNamespaceFilter(1));
                        gpxWriter.write(gpxDocument, fileOutputStream);
                        // onCompleted runs before the finally block closes the stream, so the
                        // subscriber hears of completion while the file is still open.
                        completionObserver.onCompleted();
                    } catch (Throwable th) {
                        completionObserver.onError(th);
                    } finally {
                        // The stream is closed before the descriptor it wraps. Close errors are
                        // swallowed, so they cannot change the result already reported.
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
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
                    return;
                }
            default:
                {
                    // Writes the places and routes through KmlIo
                    KmlIo kmlIo = (KmlIo) this.target;
                    Uri uri2 = this.destinationUri;
                    List waypoints3 = this.waypoints;
                    List list3 = this.routes;
                    CompletableSubscriber completionObserver2 = (CompletableSubscriber) obj;
                    // getClass() serves as a null check and throws NullPointerException outside
                    // the try block if the target is null.
                    kmlIo.getClass();
                    FileOutputStream fileOutputStream2 = null;
                    ParcelFileDescriptor parcelFileDescription2 = null;
                    try {
                        parcelFileDescription2 = ((Context) kmlIo.context).getContentResolver().openFileDescriptor(uri2, "wt");
                        fileOutputStream2 = new FileOutputStream(parcelFileDescription2.getFileDescriptor());
                        // kmlIo groups the items by folder itself and passes that grouping to
                        // writeKml along with both lists.
                        kmlIo.writeKml(fileOutputStream2, waypoints3, list3, kmlIo.groupByFolder(waypoints3, list3));
                        completionObserver2.onCompleted();
                    } catch (Throwable th2) {
                        completionObserver2.onError(th2);
                    } finally {
                        if (fileOutputStream2 != null) {
                            try {
                                fileOutputStream2.close();
                            } catch (Exception unused3) {
                            }
                        }
                        if (parcelFileDescription2 != null) {
                            try {
                                parcelFileDescription2.close();
                            } catch (Exception unused4) {
                            }
                        }
                    }
                    return;
                }
        }
    }
}
