/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. Names a Realm file (in the files folder of the context given to Realm.init) and how to open it.
 */
package io.realm;

import android.content.Context;
import io.realm.exceptions.RealmFileException;
import java.io.File;
import java.io.IOException;

public class RealmConfiguration {

    private static final String DEFAULT_REALM_NAME = "default.realm";

    private final File realmDirectory;
    private final String realmFileName;
    private final String canonicalPath;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean inMemory;
    final Realm.Transaction initialDataTransaction;

    RealmConfiguration(Builder builder) {
        realmDirectory = builder.directory;
        realmFileName = builder.fileName;
        File file = new File(realmDirectory, realmFileName);
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR,
                    "Could not resolve the canonical path to the Realm file: " + file.getAbsolutePath());
        }
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        inMemory = builder.inMemory;
        initialDataTransaction = builder.initialDataTransaction;
    }

    public File getRealmDirectory() {
        return realmDirectory;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public String getPath() {
        return canonicalPath;
    }

    public static class Builder {

        private final File directory;
        private String fileName = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private RealmMigration migration;
        private boolean inMemory;
        private Realm.Transaction initialDataTransaction;

        public Builder() {
            Context context = BaseRealm.applicationContext;
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = context.getFilesDir();
        }

        public Builder name(String filename) {
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** Nothing is written to a file; the data is gone once every instance is closed. */
        public Builder inMemory() {
            this.inMemory = true;
            return this;
        }

        /** Runs in a write transaction when the Realm is created (a new or empty file). */
        public Builder initialData(Realm.Transaction transaction) {
            this.initialDataTransaction = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
