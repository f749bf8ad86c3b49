/*
 * Builds a user-agent string from library versions. The set the component container supplies is
 * formatted once at construction, and versions in the shared registry are appended on each
 * getUserAgent call. component() declares the set dependency and hands construction to a factory.
 */
package app.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements VersionProvider {
    private final String baseUserAgent;
    private final LibraryVersionRegistry registry;

    UserAgentPublisher(Set<LibraryVersion> set, LibraryVersionRegistry registry) {
        this.baseUserAgent = formatComponents(set);
        this.registry = registry;
    }

    static VersionProvider create(ComponentContainer container) {
        return new UserAgentPublisher(container.setOf(LibraryVersion.class), LibraryVersionRegistry.getInstance());
    }

    // Joins the versions as "name/version" pairs separated by spaces.
    private static String formatComponents(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<VersionProvider> component() {
        Component.Builder<VersionProvider> builder = Component.builder(VersionProvider.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(PublisherFactory.getInstance());
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // With nothing registered the cached base is returned as is; otherwise the registry is
        // read again and its pairs are joined after a single space.
        if (this.registry.getRegisteredVersions().isEmpty()) {
            return this.baseUserAgent;
        }
        String formatComponents = formatComponents(this.registry.getRegisteredVersions());
        StringBuilder sb = new StringBuilder();
        sb.append(this.baseUserAgent);
        sb.append(' ');
        sb.append(formatComponents);
        return sb.toString();
    }
}
