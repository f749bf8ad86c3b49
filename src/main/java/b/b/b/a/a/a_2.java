package b.b.b.a.a;

// The config a database instance is built from.
public class a_2 {
}
