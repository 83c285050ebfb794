/*
 * Process-wide holder of a set of library versions. It is created lazily on the first getInstance
 * call and read through an unmodifiable view.
 */
package app.library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {
    public static volatile LibraryVersionRegistry instance;

    public final Set<LibraryVersion> libraryVersions = new HashSet<>();

    public static LibraryVersionRegistry getInstance() {
        // Double-checked locking: the volatile field and the second read inside the lock ensure
        // that only one instance is created, even when several threads make the first call at
        // once.
        LibraryVersionRegistry localInstance = instance;
        if (localInstance == null) {
            synchronized (LibraryVersionRegistry.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new LibraryVersionRegistry();
                }
            }
        }
        return localInstance;
    }

    public Set<LibraryVersion> getLibraryVersions() {
        synchronized (libraryVersions) {
            return Collections.unmodifiableSet(libraryVersions);
        }
    }
}
