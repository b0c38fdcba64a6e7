/*
 * Deletes a batch of folders as one Realm write: for every id it removes the folder, all of its
 * descendant folders and the favorites or routes filed in them, then closes the gap it leaves in
 * its siblings' sort order. The folder data are copied out first and processed from the highest
 * sort order down, so each saved order still matches the live one when its turn comes. Completion
 * or the first error goes to the CompletableSubscriber, and any failure cancels the whole
 * transaction, leaving every folder in place.
 */
package app.data;

import app.db.Favorite;
import app.db.FolderEntity;
import app.db.RouteEntity;
import rx.Completable;
import rx.CompletableSubscriber;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

public final class DeleteFoldersAction implements Completable.OnSubscribe {
	public final String[] folderIds;

	public DeleteFoldersAction ( FolderRepository2 repository, String[] folderIds ) {
		this.folderIds = folderIds;
	}

	@Override
	public void call ( CompletableSubscriber observerObject ) {
		CompletableSubscriber observer = ( CompletableSubscriber ) observerObject;
		String[] ids = folderIds;

		// The default Realm opened here is closed on both exit paths: after onCompleted on
		// success, or in the finally after onError.
		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.beginTransaction ( );

			// Each entry: id, parent folder id, type, sort order
			final ArrayList < String[] > toDelete = new ArrayList <> ( );
			// Ids with no matching folder are dropped here. Only plain strings are kept, so the
			// values stay readable after later deletions in the same transaction.
			for ( final String folderId : ids ) {
				final RealmQuery query = realm.where ( FolderEntity.class );
				query.equalTo ( "id", folderId );
				final FolderEntity folder = ( FolderEntity ) query.findFirst ( );
				if ( folder != null ) {
					toDelete.add ( new String[] {
						folderId,
						folder.getParentFolderId ( ),
						folder.getType ( ),
						String.valueOf ( folder.getSortOrder ( ) )
					} );
				}
			}

			// Highest sort order first, so the saved order of each entry still to come stays right
			// while the gaps close.
			Collections.sort ( toDelete, ( a, b ) -> Integer.compare ( Integer.parseInt ( b [ 3 ] ), Integer.parseInt ( a [ 3 ] ) ) );

			// Example: siblings at orders 0 to 4, deleting those at 1 and 3. Taking 3 first moves
			// 4 to 3, and taking 1 then moves 2 and 3 to 1 and 2, leaving 0, 1, 2. Taken the other
			// way round, the saved 3 no longer matches the live order and a gap stays.
			for ( final String[] entry : toDelete ) {
				final String fid = entry [ 0 ];
				final String parentId = entry [ 1 ];
				final String dbType = entry [ 2 ];
				final int dbSortOrder = Integer.parseInt ( entry [ 3 ] );

				final RealmQuery currentQuery = realm.where ( FolderEntity.class );
				currentQuery.equalTo ( "id", fid );
				// A folder listed here may already be gone as a descendant of an entry processed
				// earlier, and it is then skipped whole.
				final FolderEntity current = ( FolderEntity ) currentQuery.findFirst ( );
				if ( current == null ) continue;

				// The entry's type chooses the item table for the whole subtree: favorites for
				// "favorites", routes for any other value.
				final boolean isFavoritesType = "favorites".equals ( dbType );
				final ArrayList < String > allFids = new ArrayList <> ( );
				// collectSubfolderIds puts each folder before its children, so allFids starts with
				// fid and walking it backwards reaches children before their parents.
				FolderRepository2.collectSubfolderIds ( realm, fid, allFids );

				for ( final String deleteId : allFids ) {
					if ( isFavoritesType ) {
						final RealmQuery itemQuery = realm.where ( Favorite.class );
						itemQuery.equalTo ( "folderId", deleteId );
						final RealmResults items = itemQuery.findAll ( );
						items.deleteAllFromRealm ( );
					} else {
						final RealmQuery itemQuery = realm.where ( RouteEntity.class );
						itemQuery.equalTo ( "folderId", deleteId );
						final RealmResults items = itemQuery.findAll ( );
						items.deleteAllFromRealm ( );
					}
				}

				// Delete the deepest folders first
				for ( int i = allFids.size ( ) - 1; i >= 0; i -- ) {
					final RealmQuery deleteQuery = realm.where ( FolderEntity.class );
					deleteQuery.equalTo ( "id", allFids.get ( i ) );
					final RealmObject f = ( FolderEntity ) deleteQuery.findFirst ( );
					if ( f != null ) f.deleteFromRealm ( );
				}

				// Siblings share the deleted folder's parent and type. Each one with a higher
				// order moves down by one, so the orders stay contiguous.
				final RealmResults siblings = FolderRepository2.queryChildrenSorted (
					realm, parentId, dbType );
				final java.util.Iterator it = siblings.iterator();
				while ( it.hasNext ( ) ) {
					final FolderEntity sf = ( FolderEntity ) it.next ( );
					if ( sf.getSortOrder ( ) > dbSortOrder ) {
						sf.setSortOrder ( sf.getSortOrder ( ) - 1 );
					}
				}
			}
			realm.commitTransaction ( );
			observer.onCompleted ( );
		} catch ( Throwable t ) {
			try {
				if ( realm.isInTransaction ( ) ) {
					realm.cancelTransaction ( );
				}
				observer.onError ( t );
			} finally {
				realm.close ( );
			}
			return;
		}

		realm.close ( );
	}
}
