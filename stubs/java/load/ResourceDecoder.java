package load;

import engine.Resource;

import java.io.IOException;

/** Stand-in for the image loader's resource decoder interface. */
public interface ResourceDecoder<T, Z> {
    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}
