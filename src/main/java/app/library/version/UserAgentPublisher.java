/*
 * Builds a user agent string of space-separated name/version tokens. The LibraryVersion set from
 * the container is formatted once, in the constructor. The registry's set is formatted again on
 * every getUserAgent call and appended after it. getComponent declares the dependency on the
 * LibraryVersion set and names the factory, and the factory calls createComponent to build the
 * publisher.
 */
package app.library.version;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements UserAgentSource {
    public final String userAgent;
    public final LibraryVersionRegistry libraryVersionRegistry;

    public UserAgentPublisher(
            Set<LibraryVersion> libraryVersions, LibraryVersionRegistry libraryVersionRegistry) {
        this.userAgent = buildUserAgent(libraryVersions);
        this.libraryVersionRegistry = libraryVersionRegistry;
    }

    public static Component<UserAgentSource> getComponent() {
        Component.Builder<UserAgentSource> builder =
                Component.builder(UserAgentSource.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(LibraryVersionFactory.getInstance());
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        Set<LibraryVersion> libraryVersions = libraryVersionRegistry.getLibraryVersions();

        // With no registry entries the cached string is returned as is, so no trailing space is
        // added.
        if (libraryVersions.isEmpty()) {
            return userAgent;
        }

        return userAgent + ' ' + buildUserAgent(libraryVersionRegistry.getLibraryVersions());
    }

    public static String buildUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder userAgent = new StringBuilder();

        Iterator<LibraryVersion> iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {


            LibraryVersion libraryVersion = iterator.next();
            userAgent.append(libraryVersion.getLibraryName());
            userAgent.append('/');
            userAgent.append(libraryVersion.getVersion());

            // The separator goes only between entries: for the pairs a/1 and b/2 the result is
            // "a/1 b/2", and an empty set gives "". Token order follows the set's iteration order.
            if (iterator.hasNext()) {
                userAgent.append(' ');
            }
        }

        return userAgent.toString();
    }

    public static UserAgentSource createComponent(ComponentContainer componentContainer) {
        return new UserAgentPublisher(
                componentContainer.setOf(LibraryVersion.class),
                LibraryVersionRegistry.getInstance());
    }
}
