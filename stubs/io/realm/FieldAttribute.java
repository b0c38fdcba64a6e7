/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here.
 */
package io.realm;

public enum FieldAttribute {
    /** Realm's search index: nothing to build here, queries scan the rows. */
    INDEXED,
    PRIMARY_KEY
}
