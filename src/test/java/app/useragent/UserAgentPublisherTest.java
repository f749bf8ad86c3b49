/*
 * Resolves the user agent provider from a component runtime that is fed two library versions into
 * a set, then registers a third version in the process-wide registry. The string is rebuilt on
 * each call, with the set versions first.
 */
package app.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class UserAgentPublisherTest {

    @Test
    public void resolvedPublisherJoinsSetVersionsThenRegisteredOnes() {
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(), UserAgentPublisher.component(),
                Component.intoSet(new LibraryVersion("alpha", "1.0"), LibraryVersion.class),
                Component.intoSet(new LibraryVersion("beta", "2.1"), LibraryVersion.class));
        VersionProvider provider = container.get(VersionProvider.class);
        String agent = provider.getUserAgent();
        // The set's order is not fixed, so either order of the two set entries passes.
        assertTrue(agent, Arrays.asList("alpha/1.0 beta/2.1", "beta/2.1 alpha/1.0").contains(agent));

        LibraryVersionRegistry.getInstance().registerVersion("gamma", "3");
        assertEquals(agent + " gamma/3", provider.getUserAgent());
    }
}
