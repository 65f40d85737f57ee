/*
 * Decodes one still frame of a video, read from a ParcelFileDescriptor, into a pooled Bitmap
 * resource. Two options control the frame. FRAME_TIME gives a time in microseconds and defaults to
 * -1, meaning the retriever's default frame. FRAME_OPTION is passed through to getFrameAtTime.
 * Each option writes its value into the cache-key digest so different frames cache separately.
 * handles checks whether a fresh retriever accepts the source. decode then opens its own
 * retriever, fetches the frame, releases the retriever, closes the descriptor and wraps the bitmap
 * with the pool. RetrieverFactory lets a different retriever be supplied through the two-argument
 * constructor.
 */
package media.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import engine.Resource;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class VideoBitmapDecoder implements load.ResourceDecoder<ParcelFileDescriptor, Bitmap> {

  public static final load.Option<Long> FRAME_TIME =
      load.Option.create("com.aw.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame", -1L,
          new load.Option.CacheKeyUpdater<Long>() {
            // Eight bytes (64 bits / 8) hold one long; the buffer is shared across calls, hence
            // the synchronized block.
            private final ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);

            @Override
            public void update(byte[] key, Long value,
                                  MessageDigest messageDigest) {
              messageDigest.update(key);
              // Resetting the position makes putLong write at the start, and array() returns all
              // eight bytes in big-endian order, so 1000 gives 00 00 00 00 00 00 03 E8. The cast
              // keeps the call bound to Buffer.position.
              synchronized (buffer) {
                ((Buffer) buffer).position(0);
                messageDigest.update(buffer.putLong(value).array());
              }
            }
          });

  public static final load.Option<Integer> FRAME_OPTION =
      load.Option.create("com.aw.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.FrameOption", null,
          new load.Option.CacheKeyUpdater<Integer>() {
            // Four bytes hold one int, written the same way as the frame time.
            private final ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);

            @Override
            public void update(byte[] key, Integer value,
                                  MessageDigest messageDigest) {
              // An unset option adds nothing to the digest, not even its key.
              if (value == null) {
                return;
              }
              messageDigest.update(key);
              synchronized (buffer) {
                ((Buffer) buffer).position(0);
                messageDigest.update(buffer.putInt(value).array());
              }
            }
          });

  private static final RetrieverFactory DEFAULT_RETRIEVER_FACTORY = new RetrieverFactory();

  private final pool.BitmapPool bitmapPool;
  private final RetrieverFactory retrieverFactory;

  public VideoBitmapDecoder(pool.BitmapPool bitmapPool) {
    this(bitmapPool, DEFAULT_RETRIEVER_FACTORY);
  }

  public VideoBitmapDecoder(pool.BitmapPool bitmapPool,
                            RetrieverFactory retrieverFactory) {
    this.bitmapPool = bitmapPool;
    this.retrieverFactory = retrieverFactory;
  }

  @Override
  public Resource<Bitmap> decode(ParcelFileDescriptor resource, int outWidth, int outHeight,
                               load.Options options)
      throws IOException {
    // Values of 0 or more are frame times; any negative other than -1, such as -5, is rejected
    // below.
    long frameTimeMicros = options.get(FRAME_TIME);
    // -1 means no frame was requested.
    if (frameTimeMicros < 0L && frameTimeMicros != -1L) {
      throw new IllegalArgumentException(
          "Requested frame must be non-negative, or DEFAULT_FRAME, given: " + frameTimeMicros);
    }
    Integer frameOption = options.get(FRAME_OPTION);
    // A new retriever per call; the finally block releases it even if setDataSource or
    // getFrameAtTime throws.
    MediaMetadataRetriever mediaMetadataRetriever = retrieverFactory.build();

    Bitmap result;
    try {
      mediaMetadataRetriever.setDataSource(resource.getFileDescriptor());
      // Three cases: -1 uses the retriever's default frame, a time alone calls getFrameAtTime(t),
      // and a time with an option passes both.
      result =
          frameTimeMicros == -1L
              ? mediaMetadataRetriever.getFrameAtTime()
              : frameOption == null
              ? mediaMetadataRetriever.getFrameAtTime(frameTimeMicros)
              : mediaMetadataRetriever.getFrameAtTime(frameTimeMicros, frameOption);
    } finally {
      mediaMetadataRetriever.release();
    }
    // Reached only when retrieval did not throw.
    resource.close();
    return BitmapResource.obtain(result, bitmapPool);
  }

  @Override
  public boolean handles(ParcelFileDescriptor source, load.Options options)
      throws IOException {
    // Uses its own retriever and releases it, so an accepted source is opened again in decode.
    MediaMetadataRetriever retriever = retrieverFactory.build();
    try {
      retriever.setDataSource(source.getFileDescriptor());
      return true;
    } catch (RuntimeException e) {
      // Thrown by setDataSource to indicate that the source was not valid.
      return false;
    } finally {
      retriever.release();
    }
  }

  /**
   * A subclass can return a differently prepared retriever through the two-argument constructor.
   */
  public static class RetrieverFactory {
    public MediaMetadataRetriever build() {
      return new MediaMetadataRetriever();
    }
  }
}
