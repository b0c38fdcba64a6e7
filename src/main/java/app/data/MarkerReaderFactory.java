package app.data;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.exceptions.Exceptions;
import rx.functions.Func0;

/**
 * Opens the marker server's response as a JSON reader placed inside its array of markers.
 */
public final class MarkerReaderFactory implements Func0<JsonReader> {
    public final MarkerApiRepository repository;
    public final ResponseBody body;

    public MarkerReaderFactory(MarkerApiRepository repository, ResponseBody body) {
        this.repository = repository;
        this.body = body;
    }

    @Override
    public final JsonReader call() {
        JsonReader reader = this.repository.gson.newJsonReader(this.body.charStream());
        try {
            reader.beginArray();
        } catch (IOException e) {
            this.body.close();
            throw Exceptions.propagate(e);
        } catch (RuntimeException e) {
            this.body.close();
            throw e;
        }
        return reader;
    }
}
