package app.library.version;

import c.f.c.e.d_2;
import c.f.c.e.e_2;
import c.f.c.e.n;

import java.util.Iterator;
import java.util.Set;

/**
 * Combines the versions given at construction with those in the registry when asked.
 */
public class UserAgentPublisher implements UserAgentSource {
    public final String userAgent;
    public final LibraryVersionRegistry heartBeatController;

    public UserAgentPublisher(
            Set<LibraryVersion> libraryVersions, LibraryVersionRegistry heartBeatController) {
        // Built once here, so later changes to the given set do not appear in it.
        this.userAgent = buildUserAgent(libraryVersions);
        this.heartBeatController = heartBeatController;
    }

    public static d_2<UserAgentSource> getComponent() {
        d_2.b_2 builder =
                d_2.a(UserAgentSource.class);
        builder.a(n.b(LibraryVersion.class));
        builder.a(LibraryVersionFactory.getInstance());
        return builder.b();
    }

    @Override
    public String getUserAgent() {
        Set<LibraryVersion> libraryVersions = heartBeatController.getLibraryVersions();

        // With an empty registry the base string is returned alone, with no trailing space.
        if (libraryVersions.isEmpty()) {
            return userAgent;
        }

        return userAgent + ' ' + buildUserAgent(heartBeatController.getLibraryVersions());
    }

    /**
     * Writes each entry as name/version, separated by single spaces, in set iteration order. For
     * example, a 1 and b 2 give "a/1 b/2". An empty set gives "".
     */
    public static String buildUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder userAgent = new StringBuilder();

        Iterator<LibraryVersion> iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {


            LibraryVersion libraryVersion = iterator.next();
            userAgent.append(libraryVersion.getLibraryName());
            userAgent.append('/');
            userAgent.append(libraryVersion.getVersion());

            if (iterator.hasNext()) {
                userAgent.append(' ');
            }
        }

        return userAgent.toString();
    }

    /**
     * Uses the container's LibraryVersion set and the process-wide registry.
     */
    public static UserAgentSource createComponent(e_2 componentContainer) {
        return new UserAgentPublisher(
                componentContainer.d(LibraryVersion.class),
                LibraryVersionRegistry.getInstance());
    }
}
