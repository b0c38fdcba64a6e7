/*
 * Reorders the items of a folder by a from and a to position and emits the result as a Single.
 * Mode 0 uses FavoriteQueries.reorderFavoriteItems and any other mode uses
 * FolderRepository.reorderFolderItems. The reorder runs inside one transaction on the default
 * Realm. On success the results are emitted sorted by sortOrder and the widgets are refreshed; on
 * failure the transaction is cancelled and onError is called. On both paths the Realm is closed
 * and the subscriber unsubscribed.
 */
package app.data;

import rx.Single;
import rx.SingleSubscriber;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.Realm;
import io.realm.RealmResults;

public final class FolderSortAction implements Single.OnSubscribe {
	public final Object owner;
	public final int fromPosition;
	public final int toPosition;
	public final String parentFolderId;
	public final int mode;

	public FolderSortAction ( Object owner, int fromPosition, int toPosition, String parentFolderId, int mode ) {
		this.mode = mode;
		this.owner = owner;
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
		this.parentFolderId = parentFolderId;
	}

	@Override
	public void call ( final Object subscriberObject ) {
		switch ( mode ) {
			case 0 -> call0 ( ( SingleSubscriber ) subscriberObject );
			default -> call1 ( ( SingleSubscriber ) subscriberObject );
		}
	}

	private void call0 ( final SingleSubscriber subscriber ) {
		final int actualFromPosition = fromPosition;
		final int actualToPosition = toPosition;
		final String actualParentFolderId = parentFolderId;

		// An already unsubscribed subscriber gets nothing, and no Realm is opened.
		if ( subscriber.isUnsubscribed() ) {
			return;
		}

		final Realm r = Realm.getDefaultInstance();
		try {
			r.beginTransaction ( );
			final RealmResults favorites = FavoriteQueries.reorderFavoriteItems ( r, actualFromPosition,
				actualToPosition, actualParentFolderId );
			r.commitTransaction ( );
			// The list is sorted after commitTransaction() on the same realm. Widgets refresh only on
			// success.
			subscriber.onSuccess ( favorites.sort ( "sortOrder" ) );
			QuickActionsGlanceReceiver.refreshWidgets ( App.context );
		} catch ( Throwable t ) {
			try {
				if ( r.isInTransaction ( ) ) {
					r.cancelTransaction ( );
				}
				subscriber.onError ( t );
			} finally {
				r.close ( );
				// unsubscribe follows close, so the subscriber is torn down once its single result
				// or error has gone out.
				subscriber.unsubscribe ( );
			}
			return;
		}
		r.close ( );
		subscriber.unsubscribe ( );
	}

	private void call1 ( final SingleSubscriber subscriber ) {
		final int actualFromPosition = fromPosition;
		final int actualToPosition = toPosition;
		final String actualParentFolderId = parentFolderId;

		if ( subscriber.isUnsubscribed() ) {
			return;
		}

		final Realm r = Realm.getDefaultInstance();
		try {
			r.beginTransaction ( );
			final RealmResults routes = FolderRepository.reorderFolderItems ( r, actualFromPosition,
				actualToPosition,
				actualParentFolderId );
			r.commitTransaction ( );
			// The emitted results belong to r, which is closed once onSuccess returns, so they are
			// usable only within that call.
			subscriber.onSuccess ( routes.sort ( "sortOrder" ) );
			QuickActionsGlanceReceiver.refreshWidgets ( App.context );
		} catch ( Throwable t ) {
			try {
				if ( r.isInTransaction ( ) ) {
					r.cancelTransaction ( );
				}
				subscriber.onError ( t );
			} finally {
				r.close ( );
				subscriber.unsubscribe ( );
			}
			return;
		}
		r.close ( );
		subscriber.unsubscribe ( );
	}
}
