package app.library.version;

import c.f.c.e.d_2;

public class LibraryComponents {
    /**
     * The LibraryVersion is created first, so null arguments throw before any component exists.
     */
    public static d_2<?> component(String libraryName, String version) {
        return d_2.a(
                LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }
}
