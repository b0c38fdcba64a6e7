package app.func;

import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

import app.billing.ActionHandler;
import app.data.MarkerApiRepository;

import rx.Observable;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;

/**
 * Kind 9: the markers of an open JSON reader as an Observable, one item read per request
 * (ActionHandler.parseMarkerData reads them).
 */
public final class RepositoryFunction implements Func1 {
    public final int kind;
    public final MarkerApiRepository repository;
    public final Type type;

    public RepositoryFunction(int kind, MarkerApiRepository repository, Type type) {
        this.kind = kind;
        this.repository = repository;
        this.type = type;
    }

    @Override
    public final Object call(Object value) {
        JsonReader reader = (JsonReader) value;
        ActionHandler parser = new ActionHandler(this.kind, this.repository, this.type);
        return Observable.create(SyncOnSubscribe.createSingleState(() -> reader, parser::parseMarkerData));
    }
}
