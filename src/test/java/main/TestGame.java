package main;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.MathUtil;
import unnamed.Obstacle;

/**
 * The game started in-process as the host starts it, once a test JVM. Its timer is stopped, so a
 * test ticks it by hand through GameTickTask and paints it into an image.
 */
final class TestGame {
    static Midlet midlet;
    static GameCanvas canvas;
    private static GameTickTask task;

    /** The game as the host shows it after startApp: the help splash. */
    static GameCanvas start() {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "main.Midlet"});
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
            canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
            canvas.stopTimer();
        }
        return canvas;
    }

    /**
     * A new run in play, the obstacles far above the screen until a test puts one in the way, and
     * its first frame painted: paint tests collisions where the last frame drew the car.
     */
    static GameCanvas play() {
        start();
        GameCanvas.mode = GameCanvas.MODE_PLAY;
        canvas.resetGame();
        canvas.stopTimer();
        task = new GameTickTask(canvas);
        for (int a = 0; a < canvas.hazardCount; a++) {
            canvas.hazards[a].posY = -10 * MathUtil.screenHeight;
        }
        paint(0, 0);
        return canvas;
    }

    static void tick(int times) {
        for (int i = 0; i < times; i++) {
            task.run();
        }
    }

    /** Paints a frame and gives the colour at x, y. */
    static int paint(int x, int y) {
        Image image = Image.createImage(MathUtil.screenWidth, MathUtil.screenHeight);
        canvas.paint(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    /** Puts obstacle a, drawn as variant 0, on the car and paints. */
    static void hitBy(int a) {
        Obstacle obstacle = canvas.hazards[a];
        obstacle.variant = 0;
        obstacle.posX = canvas.player.posX;
        obstacle.posY = canvas.player.posY;
        paint(0, 0);
    }
}
