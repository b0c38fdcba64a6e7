/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here. A class that implements this (or extends RealmObject) is a table, named by its simple name.
 */
package io.realm;

public interface RealmModel {
}
