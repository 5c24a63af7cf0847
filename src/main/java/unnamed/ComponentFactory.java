/*
 * Stateless singleton that a Firebase component container calls to build a LibraryInfoPublisher
 * from the container and the shared LibraryVersionRegistry.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;

final class ComponentFactory implements com.google.firebase.components.ComponentFactory<Object> {
    private static final ComponentFactory INSTANCE = new ComponentFactory();

    public static unnamed.ComponentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so the instance held by getInstance is the only one.
     */
    private ComponentFactory() {
    }

    @Override
    public Object create(ComponentContainer container) {
        return new LibraryInfoPublisher(
                container.b(LibraryVersion.class),
                LibraryVersionRegistry.getInstance());
    }
}
