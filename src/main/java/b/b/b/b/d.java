package b.b.b.b;

import java.util.concurrent.Executor;

// Subscribes handlers to an event type; without an executor the bus's default one runs them.
public interface d {
    <T> void a(Class<T> type, b_2<? super T> handler);

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}
