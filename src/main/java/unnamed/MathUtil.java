package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class MathUtil {

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set by the Midlet once the canvas is shown. Until then paint and the key and pointer
     * handlers do nothing.
     */
    public static boolean ready;

    private static Random random = new Random();

    public static void resize(int oldW, int oldH, int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    /**
     * A new image of exactly w by h, nearest neighbour, alpha kept.
     */
    public static Image scaleImage(Image source, int w, int h) {
        int sourceW = source.getWidth();
        int sourceH = source.getHeight();
        int[] sourcePixels = new int[sourceW * sourceH];
        source.getRGB(sourcePixels, 0, sourceW, 0, 0, sourceW, sourceH);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = sourcePixels[(y * sourceH / h) * sourceW + (x * sourceW / w)];
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * A uniform int from the lower bound up to but not including the upper one, whichever order
     * the bounds come in, e.g. random(-320, -640) gives -640 to -321.
     */
    public static int random(int a, int b) {
        int low = Math.min(a, b);
        return low + random.nextInt(Math.max(a, b) - low);
    }

    public static int randomInt(int a, int b) {
        return random(a, b);
    }
}
