/*
 * Abstract name and version pair; create returns the concrete immutable implementation, which
 * rejects null arguments.
 */
package app.library.version;

public abstract class LibraryVersion {
    public static LibraryVersion create(String libraryName, String version) {
        return new AutoValue_LibraryVersion(libraryName, version);
    }

    public abstract String getLibraryName();

    public abstract String getVersion();
}
