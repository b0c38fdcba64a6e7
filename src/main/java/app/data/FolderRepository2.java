package app.data;

import android.util.Pair;

import app.db.FolderEntity;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Static folder-tree helpers that take an open realm, plus reactive wrappers that run on the IO
 * scheduler.
 */
public class FolderRepository2 {

	/**
	 * Adds the given folder id and the ids of all its subfolders, recursively.
	 */
	public static void collectSubfolderIds ( final Realm realm, final String folderId, final ArrayList < String > ids ) {
		// Pre-order: a folder always comes before its descendants, which callers rely on when they
		// walk the list backwards. The list is appended to, never cleared. The start id is added
		// even when no such folder exists.
		ids.add ( folderId );
		final RealmQuery query = realm.where ( FolderEntity.class );
		query.equalTo ( "parentFolderId", folderId );
		final RealmResults children = query.findAll ( );
		final java.util.Iterator it = children.iterator();
		while ( it.hasNext ( ) ) {
			collectSubfolderIds ( realm, ( ( FolderEntity ) it.next ( ) ).getId ( ), ids );
		}
	}

	/**
	 * Collect all subfolder IDs recursively from the given folder (DFS).
	 */
	public static ArrayList < String > getSubfolderIds ( final String folderId ) {
		// The first element is always folderId itself.
		final ArrayList < String > ids = new ArrayList <> ( );
		final Realm realm = Realm.getDefaultInstance();
		try {
			collectSubfolderIds ( realm, folderId, ids );
		} finally {
			realm.close ( );
		}
		return ids;
	}

	/**
	 * Recursive helper: walks the tree depth-first in sortOrder, collecting (folder, depth) pairs
	 * up to depth 50. Children are added as unmanaged copies.
	 */
	public static void collectDepthFolders ( final Realm realm, final FolderEntity root, final int depth,
		final ArrayList < Pair < FolderEntity, Integer > > depths ) {
		// Starting at depth 0, this keeps levels 0 through 50. Deeper folders and their subtrees
		// are left out.
		if ( depth > 50 ) return;
		// root is added as passed; only the children go through realm.copyFromRealm.
		depths.add ( new Pair <> ( root, Integer.valueOf ( depth ) ) );
		final RealmQuery query = realm.where ( FolderEntity.class );
		query.equalTo ( "parentFolderId", root.getId ( ) );
		final RealmResults children = query.findAll ( )
			.sort ( "sortOrder" );
		final java.util.Iterator it = children.iterator();
		while ( it.hasNext ( ) ) {
			collectDepthFolders ( realm, ( FolderEntity ) realm.copyFromRealm ( ( FolderEntity ) it.next ( ) ), depth + 1, depths );
		}
	}

	/** Synchronous folder lookup by (name, type, parentFolderId). Returns standalone copy or null. */
	public static FolderEntity findFolder ( final String name, final String type, final String parentFolderId ) {
		final Realm realm = Realm.getDefaultInstance();
		try {
			FolderEntity folder;
			// A null parent takes a separate branch using isNull on parentFolderId instead of an
			// equality match.
			if ( parentFolderId == null ) {
				final RealmQuery query = realm.where ( FolderEntity.class );
				query.equalTo ( "name", name, Case.INSENSITIVE );
				query.equalTo ( "type", type );
				query.isNull ( "parentFolderId" );
				folder = ( FolderEntity ) query.findFirst ( );
			} else {
				final RealmQuery query = realm.where ( FolderEntity.class );
				query.equalTo ( "name", name, Case.INSENSITIVE );
				query.equalTo ( "type", type );
				query.equalTo ( "parentFolderId", parentFolderId );
				folder = ( FolderEntity ) query.findFirst ( );
			}
			// The result goes through realm.copyFromRealm before the realm is closed. It is null when nothing
			// matches.
			return folder != null ? ( FolderEntity ) realm.copyFromRealm ( folder ) : null;
		} finally {
			realm.close ( );
		}
	}

	/** Synchronous folder count for (type, parentFolderId). */
	public static int countFolders ( final Realm realm, final String parentFolderId,
		final String type ) {
		long count;
		if ( parentFolderId == null ) {
			final RealmQuery query = realm.where ( FolderEntity.class );
			query.equalTo ( "type", type );
			query.isNull ( "parentFolderId" );
			count = query.count ( );
		} else {
			final RealmQuery query = realm.where ( FolderEntity.class );
			query.equalTo ( "type", type );
			query.equalTo ( "parentFolderId", parentFolderId );
			count = query.count ( );
		}
		// The long count is narrowed to int.
		return ( int ) count;
	}

	/**
	 * Query folders by (type, parentFolderId) sorted by sortOrder.
	 * Handles null parentFolderId correctly for Realm queries.
	 */
	public static RealmResults < FolderEntity > queryChildrenSorted ( final Realm realm,
		final String parentFolderId, final String type ) {
		if ( parentFolderId == null ) {
			final RealmQuery query = realm.where ( FolderEntity.class );
			query.equalTo ( "type", type );
			query.isNull ( "parentFolderId" );
			return query.findAll ( )
				.sort ( "sortOrder" );
		}
		final RealmQuery query = realm.where ( FolderEntity.class );
		query.equalTo ( "type", type );
		query.equalTo ( "parentFolderId", parentFolderId );
		return query.findAll ( )
			.sort ( "sortOrder" );
	}

	// ═══════════════════════════════════════════════════════════
	// Reactive queries
	// ═══════════════════════════════════════════════════════════

	public final Single getFolder ( final String folderId ) {
		// Uses mode 0 of RealmReadAction; getFolderDepth uses mode 2 of the same action.
		final RealmReadAction action = new RealmReadAction ( folderId, 0, this );
		return Single.create ( action )
			.subscribeOn ( Schedulers.io ( ) );
	}

	public final Single addFolder ( final String name, final String parentFolderId,
		final String type ) {
		// The argument order differs from this method's: parent and type come before name.
		final SaveRealmAction action = new SaveRealmAction ( this, parentFolderId, type, name );
		return Single.create ( action )
			.subscribeOn ( Schedulers.io ( ) );
	}

	public final Single < java.util.List > getFolderDepth ( final String folderId ) {
		final Single.OnSubscribe action = new RealmReadAction ( folderId, 2, this );
		return Single.create ( action )
			.subscribeOn ( Schedulers.io ( ) );
	}
}
