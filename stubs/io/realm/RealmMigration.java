/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. Called when a file with an older schema version is opened.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
