package app.library.version;

import c.f.c.e.e_2;
import c.f.c.e.g;

public final class LibraryVersionFactory implements g {

    public static final LibraryVersionFactory INSTANCE = new LibraryVersionFactory();

    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(e_2 componentContainer) {
        // Only delegates; the publisher is built by UserAgentPublisher.createComponent.
        return UserAgentPublisher.createComponent(componentContainer);
    }
}
