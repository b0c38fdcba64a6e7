/*
 * Serves folder reads and a subtree delete as a Single, picking one of four paths from mode. Mode
 * 1 emits an unmanaged copy of a folder, 0 deletes a folder with its subtree and items and emits
 * the counts, 2 emits the nesting depth, and any other value emits item and subfolder counts. Each
 * path returns at once if the subscriber has already unsubscribed, and otherwise opens the default
 * Realm and closes it before returning. The subtree paths use collectSubfolderIds, whose list
 * starts with the folder itself.
 */
package app.data;

import app.db.Favorite;
import app.db.FolderEntity;
import app.db.RouteEntity;
import rx.Single;
import rx.SingleSubscriber;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class FolderQueryAction implements Single.OnSubscribe {
	public final FolderRepository2 repository;
	public final String folderId;
	public final int mode;

	public FolderQueryAction ( FolderRepository2 repository, String folderId, int mode ) {
		this.mode = mode;
		this.repository = repository;
		this.folderId = folderId;
	}

	/**
	 * Modes 0 and 1 map to call1 and call0 crosswise, so the method names do not follow the mode
	 * numbers.
	 */
	@Override
	public void call ( final Object subscriberObject ) {
		switch ( mode ) {
			case 0 -> call1 ( ( SingleSubscriber ) subscriberObject );
			case 1 -> call0 ( ( SingleSubscriber ) subscriberObject );
			case 2 -> call2 ( ( SingleSubscriber ) subscriberObject );
			default -> {
				call3 ( ( SingleSubscriber ) subscriberObject );
			}
		}
	}

	private void call0 ( SingleSubscriber subscriber ) {
		if ( subscriber.isUnsubscribed() ) return;

		final Realm r = Realm.getDefaultInstance();
		try {
			final RealmQuery query = r.where ( FolderEntity.class );
			query.equalTo ( "id", folderId );
			final FolderEntity f = ( FolderEntity ) query.findFirst ( );
			if ( f != null ) {
				// copyFromRealm detaches the folder so it stays readable after r is closed below.
				// A missing id becomes an IllegalArgumentException instead.
				subscriber.onSuccess ( r.copyFromRealm ( f ) );
			} else {
				subscriber.onError ( new IllegalArgumentException ( "No folder found with id: " + folderId ) );
			}
		} catch ( Throwable t ) {
			subscriber.onError ( t );
		} finally {
			r.close ( );
		}
	}

	private void call1 ( final SingleSubscriber subscriber ) {
		if ( subscriber.isUnsubscribed() ) return;

		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.beginTransaction ( );

			final RealmQuery folderQuery = realm.where ( FolderEntity.class );
			folderQuery.equalTo ( "id", folderId );
			final FolderEntity folder = ( FolderEntity ) folderQuery.findFirst ( );

			// A missing folder commits the empty transaction and emits {0, 0, 0} rather than an
			// error.
			if ( folder == null ) {
				realm.commitTransaction ( );
				subscriber.onSuccess ( new int[] { 0, 0, 0 } );
				realm.close ( );
				return;
			}

			final String parentId = folder.getParentFolderId ( );
			final String type = folder.getType ( );
			final int oldSortOrder = folder.getSortOrder ( );

			final ArrayList < String > allFolderIds = new ArrayList <> ( );
			FolderRepository2.collectSubfolderIds ( realm, folderId, allFolderIds );

			int totalFavoritesDeleted = 0;
			int totalRoutesDeleted = 0;
			// Only one of the two item counters can grow, since the folder type picks the table
			// for the whole subtree.
			boolean isFavoritesType = "favorites".equals ( type );

			for ( final String fid : allFolderIds ) {
				if ( isFavoritesType ) {
					final RealmQuery itemQuery = realm.where ( Favorite.class );
					itemQuery.equalTo ( "folderId", fid );
					final RealmResults items = itemQuery.findAll ( );
					totalFavoritesDeleted += items.size ( );
					items.deleteAllFromRealm ( );
				} else {
					final RealmQuery itemQuery = realm.where ( RouteEntity.class );
					itemQuery.equalTo ( "folderId", fid );
					final RealmResults items = itemQuery.findAll ( );
					totalRoutesDeleted += items.size ( );
					items.deleteAllFromRealm ( );
				}
			}

			// This count includes the folder itself. A folder with two subfolders and 5 favorites
			// in total emits {5, 0, 3}.
			final int totalRemoved = allFolderIds.size ( );

			// Delete the deepest folders first
			for ( int i = allFolderIds.size ( ) - 1; i >= 0; i -- ) {
				final RealmQuery deleteQuery = realm.where ( FolderEntity.class );
				deleteQuery.equalTo ( "id", allFolderIds.get ( i ) );
				final RealmObject f = ( FolderEntity ) deleteQuery.findFirst ( );
				if ( f != null ) f.deleteFromRealm ( );
			}

			// Siblings above the removed folder's old order shift down by one, so the parent's
			// list stays contiguous.
			final RealmResults siblings = FolderRepository2.queryChildrenSorted (
				realm, parentId, type );
			final java.util.Iterator it = siblings.iterator();
			while ( it.hasNext ( ) ) {
				final FolderEntity sf = ( FolderEntity ) it.next ( );
				if ( sf.getSortOrder ( ) > oldSortOrder ) {
					sf.setSortOrder ( sf.getSortOrder ( ) - 1 );
				}
			}

			realm.commitTransaction ( );
			subscriber.onSuccess ( new int[] {
				totalFavoritesDeleted,
				totalRoutesDeleted,
				totalRemoved
			} );
		} catch ( Throwable t ) {
			try {
				if ( realm.isInTransaction ( ) ) {
					realm.cancelTransaction ( );
				}
				subscriber.onError ( t );
			} finally {
				realm.close ( );
			}
			return;
		}
		realm.close ( );
	}

	private void call2 ( final SingleSubscriber subscriber ) {
		if ( subscriber.isUnsubscribed() ) return;

		int depth = 0;
		final Realm r = Realm.getDefaultInstance();
		try {
			String currentId = folderId;
			// Depth counts the folder and each ancestor found: C in B in a top-level A gives 3,
			// and an unknown id gives 0. The cap of 50 also ends the walk if parent links loop.
			while ( currentId != null && depth < 50 ) {
				final RealmQuery query = r.where ( FolderEntity.class );
				query.equalTo ( "id", currentId );
				final FolderEntity f = ( FolderEntity ) query.findFirst ( );
				if ( f == null ) break;
				currentId = f.getParentFolderId ( );
				depth ++;
			}
			subscriber.onSuccess ( depth );
		} catch ( Throwable t ) {
			subscriber.onError ( t );
		} finally {
			r.close ( );
		}
	}

	private void call3 ( final SingleSubscriber subscriber ) {
		if ( subscriber.isUnsubscribed() ) return;

		final Realm r = Realm.getDefaultInstance();
		try {
			final RealmQuery folderQuery = r.where ( FolderEntity.class );
			folderQuery.equalTo ( "id", folderId );
			final FolderEntity folder = ( FolderEntity ) folderQuery.findFirst ( );
			// The return inside try still passes through the finally, so the Realm is closed.
			if ( folder == null ) {
				subscriber.onSuccess ( new int[] { 0, 0 } );
				return;
			}
			final String type = folder.getType ( );
			final boolean isFav = "favorites".equals ( type );
			final ArrayList < String > ids = new ArrayList <> ( );
			FolderRepository2.collectSubfolderIds ( r, folderId, ids );
			int totalItems = 0;
			for ( final String fid : ids ) {
				if ( isFav ) {
					final RealmQuery itemQuery = r.where ( Favorite.class );
					itemQuery.equalTo ( "folderId", fid );
					// Items are only counted here, not loaded or deleted, and this path opens no
					// transaction.
					totalItems += ( int ) itemQuery.count ( );
				} else {
					final RealmQuery itemQuery = r.where ( RouteEntity.class );
					itemQuery.equalTo ( "folderId", fid );
					totalItems += ( int ) itemQuery.count ( );
				}
			}
			// The folder itself is not counted here. Two subfolders holding 4 routes give {4, 2},
			// and an empty folder gives {0, 0}.
			final int folderCount = ids.size ( ) - 1;
			subscriber.onSuccess ( new int[] { totalItems, folderCount } );
		} catch ( Throwable t ) {
			subscriber.onError ( t );
		} finally {
			r.close ( );
		}
	}
}
