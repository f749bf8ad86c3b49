package app.useragent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// Versions registered at run time; publishers append them to their user agent.
public class LibraryVersionRegistry {
    private static final LibraryVersionRegistry INSTANCE = new LibraryVersionRegistry();
    private final Set<LibraryVersion> versions = new LinkedHashSet<>();

    public static LibraryVersionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerVersion(String libraryName, String version) {
        this.versions.add(new LibraryVersion(libraryName, version));
    }

    // A copy, so callers iterate it without the lock.
    public synchronized Set<LibraryVersion> getRegisteredVersions() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(this.versions));
    }
}
