/*
 * Connectivity check run as an Action0. NetworkGuardTransformer attaches it with doOnSubscribe, so
 * each subscription first asks the ConnectivityMonitor whether it is connected.
 */
package app.data;

import app.ads2.ConnectivityMonitor;

import com.ralmetor.gpsjoystick.net.util.NoNetworkException;

import rx.functions.Action0;

public final class NetworkCheckAction implements Action0 {
	public final ConnectivityMonitor repository;
	public final int mode;

	public NetworkCheckAction ( ConnectivityMonitor repository, int mode ) {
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
		// Throws NoNetworkException whenever repository.isConnected() is false. Every mode runs this same
		// check.
		if ( !repository.isConnected ( ) ) {
			throw new NoNetworkException ( );
		}
	}

}
