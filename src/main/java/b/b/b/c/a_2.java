package b.b.b.c;

// A provider of one value.
public interface a_2<T> {
    T get();
}
