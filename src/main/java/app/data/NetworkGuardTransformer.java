package app.data;

import app.functions.Func1;
import app.operators.ActionOperator;
import app.reactive.SingleActionOnSubscribe;
import app.schedulers.IoScheduler;

import rx.Observable;
import rx.Single;

/**
 * Adds a repository.m() check to a stream. Mode 0 wraps an Observable, and any other mode wraps a
 * Single.
 */
public final class NetworkGuardTransformer implements Func1 {

	public final io.realm.o_2 repository;

	public final int mode;

	public NetworkGuardTransformer ( io.realm.o_2 repository, final int mode ) {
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

	private Object call ( final Observable source ) {
		// Check mode 1 is used for the Observable and 0 for the Single. NetworkCheckAction runs
		// the same test for both.
		final NetworkCheckAction check = new NetworkCheckAction ( repository, 1 );
		return source.c ( new ActionOperator ( check, 3 ) )
			.g ( IoScheduler.getInstance ( ).scheduler );
	}

	private Object call ( final Single source ) {
		final NetworkCheckAction check = new NetworkCheckAction ( repository, 0 );
		final SingleActionOnSubscribe onSubscribe = new SingleActionOnSubscribe ( 3, source.a, check, false );

		return new Single <> ( onSubscribe );
	}

	private Object call0 ( final Observable source ) {
		return call ( source );
	}

	private Object call1 ( final Single source ) {
		return call ( source );
	}
}
