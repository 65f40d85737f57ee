/*
 * Checks that the video decoder returns the frame stored for the requested time, using
 * Robolectric's metadata retriever shadow in place of a real video.
 */
package media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import java.io.File;

import load.Options;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VideoBitmapDecoderTest {

    @Test
    public void decodesTheFrameAtTheRequestedTime() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(video, ParcelFileDescriptor.MODE_READ_ONLY);
        Bitmap frame = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
        frame.setPixel(1, 2, Color.RED);
        // Registers the frame at 2,000,000 microseconds, the same time that FRAME_TIME asks for
        // below; the file itself stays empty.
        ShadowMediaMetadataRetriever.addFrame(fd.getFileDescriptor(), 2_000_000L, frame);
        VideoBitmapDecoder decoder = new VideoBitmapDecoder(bitmap -> { });
        Options options = new Options().set(VideoBitmapDecoder.FRAME_TIME, 2_000_000L);

        assertTrue(decoder.handles(fd, options));
        Bitmap decoded = decoder.decode(fd, 3, 5, options).get();
        assertEquals(5, decoded.getHeight());
        // Height 5 and the red pixel at (1, 2) show that the stored 3 by 5 frame came back.
        assertEquals(Color.RED, decoded.getPixel(1, 2));
    }
}
