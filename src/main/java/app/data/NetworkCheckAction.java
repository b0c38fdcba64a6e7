package app.data;

import app.functions.Action;

import com.ralmetor.gpsjoystick.net.util.NoNetworkException;

public final class NetworkCheckAction implements Action {
	public final io.realm.o_2 repository;
	public final int mode;

	public NetworkCheckAction ( io.realm.o_2 repository, int mode ) {
		this.mode = mode;
		this.repository = repository;
	}

	@Override
	public void call ( ) {
		switch ( mode ) {
			case 0 -> call0 ( );
			default -> call0 ( );
		}
	}

	private void call0 ( ) {
		// Throws NoNetworkException whenever repository.m() is false. Every mode runs this same
		// check.
		if ( !repository.m ( ) ) {
			throw new NoNetworkException ( );
		}
	}

}
