package engine;

/** Stand-in for the image loader's resource: a decoded value that can be given back. */
public interface Resource<Z> {
    Z get();

    void recycle();
}
