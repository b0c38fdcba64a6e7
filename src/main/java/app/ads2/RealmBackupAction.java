package app.ads2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Completable;
import rx.CompletableSubscriber;

/**
 * Action that copies the 'default.realm' database file from the app's files directory
 * to a URI, or the other way round.
 *
 * <p>The {@code mode} field selects the direction:
 * <ul>
 *   <li>mode {@code 0} — copies the file out to the URI (see {@link RealmBackupAction#call}).</li>
 *   <li>any other mode — the reverse direction, copying the URI content back
 *       into the app's files directory after validating the file extension is {@code .db}
 *       (see {@link RealmBackupAction#restore}).</li>
 * </ul>
 * Both directions report success via {@code onCompleted()} and any failure via
 * {@code onError(Throwable)} of the passed observer.
 */
public final class RealmBackupAction implements Completable.OnSubscribe {

    public final int mode;
    public final ApkCloner owner;
    public final Uri uri;

    public RealmBackupAction(ApkCloner owner, Uri uri, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.uri = uri;
    }


    /**
     * Mode {@code 0}: copies the app's {@code default.realm} file out to the destination
     * URI; other modes are handled by {@link #restore}.
     * <p>
     * On success, calls {@code onCompleted()}; on failure, calls {@code onError(Throwable)}.
     * All streams and the file descriptor are closed afterwards.
     */
    @Override
    public void call(CompletableSubscriber value) {
        // Any non-zero mode runs the restore direction; only mode 0 exports.
        if (mode != 0) {
            restore(value);
            return;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        ParcelFileDescriptor fileDescriptor = null;
        // The cast happens before the try, so a value that is not a CompletableSubscriber throws ClassCastException
        // to the caller and neither onError nor the finally block runs.
        CompletableSubscriber completionObserver = (CompletableSubscriber) value;
        Uri uri = this.uri;
        Context context = this.owner.context;
        try {
            File src = new File(context.getFilesDir(), "default.realm");
            inputStream = new FileInputStream(src);
            fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "wt");
            outputStream = new FileOutputStream(fileDescriptor.getFileDescriptor());
            outputStream.getChannel().transferFrom(inputStream.getChannel(), 0, inputStream.getChannel().size());
            completionObserver.onCompleted();


        } catch (Throwable throwable) {
            completionObserver.onError(throwable);
        } finally {
            // Each close has its own try so that a stream left null by an earlier failure, or a
            // close that throws, does not skip the remaining closes.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            try {
                fileDescriptor.close();
            } catch (Exception e) {
            }
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the content of the URI back into the app's {@code default.realm} file,
     * after verifying the source filename has no extension or a {@code .db} extension
     * (anything else throws {@link IllegalArgumentException}, reported via {@code onError(Throwable)}).
     * <p>
     * On success, calls {@code onCompleted()}. All streams and the file descriptor are
     * closed afterwards.
     */
    private void restore(Object value) {

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        ParcelFileDescriptor fileDescriptor = null;
        CompletableSubscriber completionObserver = (CompletableSubscriber) value;
        Uri uri = this.uri;
        Context context = this.owner.context;
        File temp = new File(context.getFilesDir(), "default.realm.tmp");
        try {


            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            String displayName;
            try {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToNext();
                displayName = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }

            // A name is accepted when it is null, has no dot, or its text from the last dot on is
            // exactly ".db". For example, "a.tar.db" passes, while "a.realm" and "a.DB" throw.
            if (!(displayName == null || !displayName.contains(".") || displayName.substring(displayName.lastIndexOf(".")).equals(".db"))) {
                throw new IllegalArgumentException("Wrong file type selected.");
            }

            // The content is copied to a temporary file that replaces default.realm only after
            // the copy succeeds, so a failing step leaves default.realm untouched.
            File dest = new File(context.getFilesDir(), "default.realm");
            fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            outputStream = new FileOutputStream(temp);
            outputStream.getChannel().transferFrom(inputStream.getChannel(), 0, inputStream.getChannel().size());
            outputStream.close();
            if (!temp.renameTo(dest)) {
                throw new IOException("Could not replace default.realm.");
            }
            // Completion is reported only after the single transfer returns without throwing.
            completionObserver.onCompleted();

        } catch (Throwable throwable) {
            temp.delete();
            completionObserver.onError(throwable);
        } finally {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
            try {
                fileDescriptor.close();
            } catch (Exception e) {
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
