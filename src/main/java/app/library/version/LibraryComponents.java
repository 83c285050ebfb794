/*
 * Wraps a name and version pair as a component that adds it to the set of LibraryVersion values.
 */
package app.library.version;

import com.google.firebase.components.Component;

public class LibraryComponents {
    public static Component<?> component(String libraryName, String version) {
        return Component.intoSet(
                LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }
}
