package markersdialog;

/**
 * The screen that opened the custom markers download dialog, told when every download is done.
 */
public interface DownloadDialogHost {
    void onMarkersDownloaded();
}
