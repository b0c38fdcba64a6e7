package app.data;

import app.model.Favorite;
import app.model.FolderEntity;
import app.model.RouteEntity;
import app.reactive.ActionCallback;
import app.reactive.CompletionObserver;
import app.setup.ui.SetupHubComposables;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Deletes several folders with their subfolders and items in one realm session. The whole batch
 * then gets a single onCompleted or onError.
 */
public final class DeleteFoldersAction implements ActionCallback {
	public final String[] folderIds;

	public DeleteFoldersAction ( FolderRepository2 repository, String[] folderIds ) {
		this.folderIds = folderIds;
	}

	@Override
	public void call ( Object observerObject ) {
		CompletionObserver observer = ( CompletionObserver ) observerObject;
		String[] ids = folderIds;

		final Realm realm = SetupHubComposables.openDefaultRealm ( );
		try {
			realm.b ( );

			// Each entry: id, parent folder id, type, sort order
			final ArrayList < String[] > toDelete = new ArrayList <> ( );
			// Parent, type and sort order are copied out before anything is removed, so each entry
			// keeps them after its folder is gone. The sort order is stored as text and parsed
			// back below. Ids not found here are dropped.
			for ( final String folderId : ids ) {
				final RealmQuery query = realm.where ( FolderEntity.class );
				query.d ( 1, "id", folderId );
				final FolderEntity folder = ( FolderEntity ) query.g ( );
				if ( folder != null ) {
					toDelete.add ( new String[] {
						folderId,
						folder.getParentFolderId ( ),
						folder.getType ( ),
						String.valueOf ( folder.getSortOrder ( ) )
					} );
				}
			}

			Collections.sort ( toDelete, new com.android.apksig.f_2 ( 4 ) );

			for ( final String[] entry : toDelete ) {
				final String fid = entry [ 0 ];
				final String parentId = entry [ 1 ];
				final String dbType = entry [ 2 ];
				final int dbSortOrder = Integer.parseInt ( entry [ 3 ] );

				// Looked up again because an entry that lay under an earlier entry's folder can be
				// gone by the time it is reached. Such entries are skipped.
				final RealmQuery currentQuery = realm.where ( FolderEntity.class );
				currentQuery.d ( 1, "id", fid );
				final FolderEntity current = ( FolderEntity ) currentQuery.g ( );
				if ( current == null ) continue;

				// The type decides whether favorites or routes of the whole subtree are removed.
				// Anything but "favorites" means routes.
				final boolean isFavoritesType = "favorites".equals ( dbType );
				final ArrayList < String > allFids = new ArrayList <> ( );
				FolderRepository2.collectSubfolderIds ( realm, fid, allFids );

				for ( final String deleteId : allFids ) {
					if ( isFavoritesType ) {
						final RealmQuery itemQuery = realm.where ( Favorite.class );
						itemQuery.d ( 1, "folderId", deleteId );
						final RealmResults items = itemQuery.f ( );
						items.a ( );
					} else {
						final RealmQuery itemQuery = realm.where ( RouteEntity.class );
						itemQuery.d ( 1, "folderId", deleteId );
						final RealmResults items = itemQuery.f ( );
						items.a ( );
					}
				}

				// Delete the deepest folders first
				for ( int i = allFids.size ( ) - 1; i >= 0; i -- ) {
					final RealmQuery deleteQuery = realm.where ( FolderEntity.class );
					deleteQuery.d ( 1, "id", allFids.get ( i ) );
					final RealmObject f = ( FolderEntity ) deleteQuery.g ( );
					if ( f != null ) f.c ( );
				}

				final RealmResults siblings = FolderRepository2.queryChildrenSorted (
					realm, parentId, dbType );
				final io.realm.internal.q_2 it = new io.realm.t_2 ( siblings );
				while ( it.hasNext ( ) ) {
					final FolderEntity sf = ( FolderEntity ) it.next ( );
					// Uses the saved order, so siblings after the removed folder move up one slot:
					// 0,1,2,3 without 1 becomes 0,1,2.
					if ( sf.getSortOrder ( ) > dbSortOrder ) {
						sf.setSortOrder ( sf.getSortOrder ( ) - 1 );
					}
				}
			}
			realm.g ( );
			observer.onCompleted ( );
		} catch ( Throwable t ) {
			try {
				if ( realm.o ( ) ) {
					realm.c ( );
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
