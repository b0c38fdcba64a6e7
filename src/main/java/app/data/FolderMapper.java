/*
 * Converts Realm data to place locations for an Rx map step. The mode fixed at construction
 * decides how call casts its input: 0 for RealmResults, 1 for a single Favorite and any other
 * value for a List. Each path ends in the matching static AppUtils conversion.
 */
package app.data;

import rx.functions.Func1;
import app.db.Favorite;
import app.util.AppUtils;

import io.realm.RealmResults;

import java.util.List;

public final class FolderMapper implements Func1 {

	public final AppUtils mapper;

	public final int mode;

	public FolderMapper ( final AppUtils mapper, final int mode ) {
		this.mode = mode;
		this.mapper = mapper;
	}

	@Override
	public Object call ( final Object obj ) {
		return switch ( mode ) {
			case 0 -> call0 ( ( RealmResults ) obj );
			case 1 -> call1 ( ( Favorite ) obj );
			default -> call2 ( ( List ) obj );
		};
	}

	private Object call ( final RealmResults models ) {
		return AppUtils.toPlaceLocations ( models );
	}

	private Object call ( final Favorite model ) {
		return AppUtils.toPlaceLocation ( model );
	}

	private Object call ( final List items ) {
		return AppUtils.toPlaceLocations ( items );
	}

	private Object call0 ( final RealmResults models ) {
		return call ( models );
	}

	private Object call1 ( final Favorite model ) {
		return call ( model );
	}

	private Object call2 ( final List items ) {
		return call ( items );
	}
}
