/*
 * Used as a Func1 on a stream, it hands back the same stream with a NetworkCheckAction hooked in
 * through doOnSubscribe. The check therefore runs each time the returned stream is subscribed to,
 * not when the transformer is applied.
 */
package app.data;

import app.ads2.ConnectivityMonitor;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Adds a repository.isConnected() check to a stream. Mode 0 wraps an Observable, and any other mode wraps a
 * Single.
 */
public final class NetworkGuardTransformer implements Func1 {

	public final ConnectivityMonitor repository;

	public final int mode;

	public NetworkGuardTransformer ( ConnectivityMonitor repository, final int mode ) {
		this.mode = mode;
		this.repository = repository;
	}

	@Override
	public Object call ( final Object obj ) {
		return switch ( mode ) {
			case 0 -> call0 ( ( Observable ) obj );
			default -> call1 ( ( Single ) obj );
		};
	}

	/**
	 * The Observable form also subscribes on the io scheduler, so the check runs there, while the
	 * Single form keeps the caller's thread. The 1 or 0 given to NetworkCheckAction selects the
	 * same check.
	 */
	private Object call ( final Observable source ) {
		final NetworkCheckAction check = new NetworkCheckAction ( repository, 1 );
		return source.doOnSubscribe ( check )
			.subscribeOn ( Schedulers.io ( ) );
	}

	private Object call ( final Single source ) {
		final NetworkCheckAction check = new NetworkCheckAction ( repository, 0 );
		return source.doOnSubscribe ( check );
	}

	private Object call0 ( final Observable source ) {
		return call ( source );
	}

	private Object call1 ( final Single source ) {
		return call ( source );
	}
}
