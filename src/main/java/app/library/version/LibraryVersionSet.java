/*
 * Holds a fixed text form of a starting set of library versions, plus a registry whose current
 * contents are appended when describing. The text is built once in the constructor, while describe
 * reads the registry on every call, so later registry changes show up in its result.
 */
package app.library.version;

import java.util.Collections;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Library names and versions.
 */
public final class LibraryVersionSet {
    /**
     * Space-delimited list of library names and versions.
     */
    public final String versionsText;

    public final RegistryProvider registry;

    public LibraryVersionSet(Set<LibraryVersion> libraryVersions, RegistryProvider registry) {
        this.versionsText = joinVersions(libraryVersions);
        this.registry = registry;
    }
    
    /**
     * Renders each entry as name/version, separated by single spaces with none trailing, in the
     * set's iteration order. An empty set gives an empty string. Example: {a/1, b/2} gives "a/1
     * b/2".
     */
    public static String joinVersions(Set<LibraryVersion> libraryVersions) {
        StringBuilder s = new StringBuilder();
        for (Iterator<LibraryVersion> i = libraryVersions.iterator(); i.hasNext(); ) {
            LibraryVersion libraryVersion = i.next();
            s.append(libraryVersion.libraryName);
            s.append('/');
            s.append(libraryVersion.version);
            if (i.hasNext()) {
                s.append(' ');
            }
        }
        return s.toString();
    }
    
    public final String describe() {
        
        String captured = this.versionsText;
        RegistryProvider instance = this.registry;
        Set<LibraryVersion> libraryVersions;
        synchronized ((HashSet) instance.elements) {
            libraryVersions = Collections.unmodifiableSet((HashSet) instance.elements);
        }
        
        // With an empty registry the stored text is returned alone. Otherwise a space joins it to
        // the rendered snapshot. Example: "a/1" and {c/3} give "a/1 c/3".
        if (libraryVersions.isEmpty()) {
            return captured;
        } else {
            return captured + " " + joinVersions(instance.getSnapshot());
        }
    }
}
