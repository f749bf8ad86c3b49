package b.b.b.b;

// Handles the events of the type it is subscribed to.
public interface b_2<T> {
    void a(a_2<T> event);
}
