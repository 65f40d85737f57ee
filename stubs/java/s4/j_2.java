package s4;

/** Stand-in for Play services' TaskCompletionSource. */
public class j_2<T> {
    public final i_2<T> a = new i_2<>();

    public void c(T result) {
        a.result = result;
        a.complete = true;
    }
}
