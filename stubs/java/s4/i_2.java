package s4;

/** Stand-in for Play services' Task: completes with a result. */
public class i_2<T> {
    boolean complete;
    T result;

    public boolean isComplete() {
        return complete;
    }
}
