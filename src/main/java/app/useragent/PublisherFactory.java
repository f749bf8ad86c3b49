/*
 * A single shared factory passes the container it is given to UserAgentPublisher.create, and the
 * result serves as the VersionProvider component's instance.
 */
package app.useragent;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

// The factory of UserAgentPublisher's component.
final class PublisherFactory implements ComponentFactory<VersionProvider> {
    private static final PublisherFactory INSTANCE = new PublisherFactory();

    static PublisherFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public VersionProvider create(ComponentContainer container) {
        // The container is handed on unchanged.
        return UserAgentPublisher.create(container);
    }
}
