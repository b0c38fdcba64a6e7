/*
 * Stand-in for Realm Java (io.realm), whose AAR holds only native code for Android and cannot load
 * here.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
