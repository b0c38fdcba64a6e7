/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. Thrown when a Realm file cannot be read or written.
 */
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {

    public enum Kind {
        ACCESS_ERROR
    }

    private final Kind kind;

    public RealmFileException(Kind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
