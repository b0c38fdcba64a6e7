/*
 * Each mode opens the default Realm and makes its change inside one transaction. It reports
 * onCompleted after the commit, or cancels the transaction and reports onError, and it closes the
 * Realm on both paths. Sort orders are kept contiguous within a folder or a parent: whatever
 * leaves a list pulls the entries after it down by one, and whatever joins is placed at the end.
 * Only the favorite and route moves refresh the widgets, and only after a successful commit.
 */
package app.data;

import app.db.Favorite;
import app.db.FolderEntity;
import app.db.RouteEntity;
import rx.Completable;
import rx.CompletableSubscriber;

import com.ralmetor.gpsjoystick.app.App;
import com.ralmetor.gpsjoystick.ui.widget.QuickActionsGlanceReceiver;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.Serializable;

/**
 * Renames and moves folders and items. Mode 0 renames a folder, mode 1 moves favorites, and any other
 * mode moves routes. data holds the new name or the array of item ids.
 */
public final class FolderMutationAction implements Completable.OnSubscribe {
	public final Object owner;
	public final String folderId;
	public final Serializable data;
	public final int mode;

	public FolderMutationAction ( Object owner, String folderId, Serializable data, int mode ) {
		this.mode = mode;
		this.owner = owner;
		this.folderId = folderId;
		this.data = data;
	}

	/** Moves several folders (folderIds) into parentId: mode 3. The given mode is 2. */
	public FolderMutationAction ( Object owner, String[] folderIds, String parentId, int mode ) {
		// parentId is stored as folderId and the id array as data, the shape moveFolders reads.
		this ( owner, parentId, folderIds, 3 );
	}

	/** Moves a folder to the place of a sibling after a drag, the folders between shifting by one: mode 4. The given mode is 0. */
	public FolderMutationAction ( Object owner, FolderEntity from, FolderEntity to, int mode ) {
		// from's id becomes folderId and to's id becomes the data that placeFolder reads.
		this ( owner, from.getId ( ), to.getId ( ), 4 );
	}

	@Override
	public void call ( CompletableSubscriber observerObject ) {
		switch ( mode ) {
			case 0 -> call0 ( ( CompletableSubscriber ) observerObject );
			case 1 -> call1 ( ( CompletableSubscriber ) observerObject );
			case 3 -> moveFolders ( observerObject );
			case 4 -> placeFolder ( observerObject );
			default -> call2 ( ( CompletableSubscriber ) observerObject );
		}
	}

	private void call0 ( final CompletableSubscriber observer ) {
		final String name = ( String ) data;

		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.beginTransaction ( );
			final RealmQuery query = realm.where ( FolderEntity.class );
			query.equalTo ( "id", folderId );
			final FolderEntity folder = ( FolderEntity ) query.findFirst ( );
			// A missing folder is no error: the empty transaction still commits and onCompleted
			// fires.
			if ( folder != null ) {
				folder.setName ( name );
			}
			realm.commitTransaction ( );
			observer.onCompleted ( );
		} catch ( final Throwable e ) {
			try {
				if ( realm.isInTransaction ( ) ) {
					realm.cancelTransaction ( );
				}
				observer.onError ( e );
			} finally {
				realm.close ( );
			}
			return;
		}
		realm.close ( );
	}

	private void call1 ( final CompletableSubscriber observer ) {
		final String targetFolderId = folderId;
		final String[] favoriteIds = ( String[] ) data;

		final Realm r = Realm.getDefaultInstance();
		try {
			r.beginTransaction ( );
			// Moved favorites are appended after those already in the target. With 3 there (orders
			// 0 to 2), two moved favorites get 3 and 4.
			int startOrder = ( int ) FavoriteQueries.favoriteQuery ( r, targetFolderId )
				.count ( );
			for ( final String favoriteId : favoriteIds ) {
				final RealmQuery itemQuery = r.where ( Favorite.class );
				itemQuery.equalTo ( "id", favoriteId );
				final Favorite item = ( Favorite ) itemQuery.findFirst ( );
				if ( item != null ) {
					final String oldFolderId = item.getFolderId ( );
					final int oldSortOrder = item.getSortOrder ( );
					// Before it leaves, the favorite closes its gap: every favorite in its old
					// folder with a larger order moves down by one, so 0, 1, 2, 3 with 1 leaving
					// becomes 0, 1, 2.
					final RealmQuery oldRemQuery = FavoriteQueries.favoriteQuery ( r, oldFolderId );
					oldRemQuery.greaterThan ( "sortOrder", oldSortOrder );
					final RealmResults oldItems = oldRemQuery.findAll ( )
						.sort ( "sortOrder" );
					final java.util.Iterator it = oldItems.iterator();
					while ( it.hasNext ( ) ) {
						final Favorite fav = ( Favorite ) it.next ( );
						fav.setSortOrder ( fav.getSortOrder ( ) - 1 );
					}
					item.setFolderId ( targetFolderId );
					item.setSortOrder ( startOrder++ );
				}
			}
			r.commitTransaction ( );
			observer.onCompleted ( );
			// Widgets refresh after onCompleted, and only when the commit succeeded.
			QuickActionsGlanceReceiver.refreshWidgets ( App.context );
		} catch ( Throwable t ) {
			try {
				if ( r.isInTransaction ( ) ) {
					r.cancelTransaction ( );
				}
				observer.onError ( t );
			} finally {
				r.close ( );
			}
			return;
		}
		r.close ( );
	}

	private void call2 ( final CompletableSubscriber observer ) {
		// owner must be a FolderRepository in this mode. This cast and the data cast run before
		// the Realm is opened.
		final FolderRepository owner = ( FolderRepository ) this.owner;
		final String targetFolderId = folderId;
		final String[] routeIds = ( String[] ) data;

		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.beginTransaction ( );
			// Routes get the same treatment as favorites: they are appended after the current
			// route count, and each one closes the gap it leaves in its old folder.
			int startOrder = owner.countRoutesInFolder ( realm, targetFolderId );
			for ( final String routeId : routeIds ) {
				final RealmQuery routeQuery = realm.where ( RouteEntity.class );
				routeQuery.equalTo ( "id", routeId );
				final RouteEntity route = ( RouteEntity ) routeQuery.findFirst ( );
				if ( route != null ) {
					final String oldFolderId = route.getFolderId ( );
					final int oldSortOrder = route.getSortOrder ( );
					final RealmQuery oldRemQuery = FolderRepository.folderQuery ( realm, oldFolderId );
					oldRemQuery.greaterThan ( "sortOrder", oldSortOrder );
					final RealmResults oldItems = oldRemQuery.findAll ( )
						.sort ( "sortOrder" );
					final java.util.Iterator it = oldItems.iterator();
					while ( it.hasNext ( ) ) {
						final RouteEntity item = ( RouteEntity ) it.next ( );
						item.setSortOrder ( item.getSortOrder ( ) - 1 );
					}
					route.setFolderId ( targetFolderId );
					route.setSortOrder ( startOrder++ );
				}
			}
			realm.commitTransaction ( );
			observer.onCompleted ( );
			QuickActionsGlanceReceiver.refreshWidgets ( App.context );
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

	private void moveFolders ( final CompletableSubscriber observer ) {
		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.beginTransaction ( );
			// Folders are moved one at a time, so each gap closing and each append sees the
			// changes made for the folders before it.
			for ( final String id : ( String[] ) data ) {
				final FolderEntity folder = ( FolderEntity ) realm.where ( FolderEntity.class ).equalTo ( "id", id ).findFirst ( );
				if ( folder != null ) {
					final int oldSortOrder = folder.getSortOrder ( );
					// The folder itself is among these siblings, but its order is not above its
					// own, so only later folders shift.
					for ( final FolderEntity sibling : FolderRepository2.queryChildrenSorted ( realm, folder.getParentFolderId ( ), folder.getType ( ) ) ) {
						if ( sibling.getSortOrder ( ) > oldSortOrder ) {
							sibling.setSortOrder ( sibling.getSortOrder ( ) - 1 );
						}
					}
					// The parent is set before counting, so the count includes the folder. A
					// target with 2 folders of this type gives 3, and the folder gets order 2, the
					// last place.
					folder.setParentFolderId ( folderId );
					folder.setSortOrder ( FolderRepository2.countFolders ( realm, folderId, folder.getType ( ) ) - 1 );
				}
			}
			realm.commitTransaction ( );
			observer.onCompleted ( );
		} catch ( final Throwable e ) {
			if ( realm.isInTransaction ( ) ) {
				realm.cancelTransaction ( );
			}
			observer.onError ( e );
		} finally {
			realm.close ( );
		}
	}

	private void placeFolder ( final CompletableSubscriber observer ) {
		final Realm realm = Realm.getDefaultInstance();
		try {
			realm.beginTransaction ( );
			final FolderEntity from = ( FolderEntity ) realm.where ( FolderEntity.class ).equalTo ( "id", folderId ).findFirst ( );
			final FolderEntity to = ( FolderEntity ) realm.where ( FolderEntity.class ).equalTo ( "id", ( String ) data ).findFirst ( );
			if ( from != null && to != null ) {
				// Example with orders 0 to 4: moving from 1 to 3 pulls 2 and 3 down to 1 and 2,
				// and moving from 3 to 1 pushes 1 and 2 up to 2 and 3. In both cases from then
				// takes toOrder. Equal orders shift nothing.
				final int fromOrder = from.getSortOrder ( );
				final int toOrder = to.getSortOrder ( );
				// Siblings come from from's parent and type only, so to is expected to share them.
				// The strict bounds keep from itself out of the shift.
				for ( final FolderEntity sibling : FolderRepository2.queryChildrenSorted ( realm, from.getParentFolderId ( ), from.getType ( ) ) ) {
					final int order = sibling.getSortOrder ( );
					if ( fromOrder < toOrder && order > fromOrder && order <= toOrder ) {
						sibling.setSortOrder ( order - 1 );
					} else if ( fromOrder > toOrder && order < fromOrder && order >= toOrder ) {
						sibling.setSortOrder ( order + 1 );
					}
				}
				from.setSortOrder ( toOrder );
			}
			realm.commitTransaction ( );
			observer.onCompleted ( );
		} catch ( final Throwable e ) {
			if ( realm.isInTransaction ( ) ) {
				realm.cancelTransaction ( );
			}
			observer.onError ( e );
		} finally {
			realm.close ( );
		}
	}
}
