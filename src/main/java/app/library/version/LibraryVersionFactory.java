/*
 * Stateless singleton factory that the component framework calls to build a UserAgentSource. It
 * hands the container to UserAgentPublisher.createComponent, which reads the LibraryVersion set
 * from it.
 */
package app.library.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionFactory implements ComponentFactory<UserAgentSource> {

    public static final LibraryVersionFactory INSTANCE = new LibraryVersionFactory();

    public static ComponentFactory<UserAgentSource> getInstance() {
        return INSTANCE;
    }

    @Override
    public UserAgentSource create(ComponentContainer componentContainer) {
        return UserAgentPublisher.createComponent(componentContainer);
    }
}
