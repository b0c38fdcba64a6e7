/*
 * Immutable value that pairs a library name with a version string. Equality and hashing use both
 * fields, so two instances with the same texts can stand in for each other as set members or map
 * keys.
 */
package app.library.version;

import dialogs.StringHelper;

/**
 * A library name and version.
 */
public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * A null version throws NullPointerException here. libraryName is not checked, but equals and
     * hashCode call methods on it, so callers pass a non-null name.
     */
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            if (libraryName.equals(other.libraryName) && version.equals(other.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.append(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
    }
}
