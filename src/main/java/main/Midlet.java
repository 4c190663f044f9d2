package main;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ads.AdNetwork;
import unnamed.MathUtil;
import unnamed.Sound;

/**
 * The class the host starts. It owns the sound, the fonts, the ad strip and the game canvas.
 */
public final class Midlet extends MIDlet {
    /**
     * Height of the top ad strip and of the bottom button strip.
     */
    public static int V_Advert_H = 30;

    public Sound sound;
    public Font fontBoldM;
    public Font fontBoldL;
    public Image image_back_button;
    public Image adOnFocus;
    public Image orientation;

    private GameCanvas canvas;
    private AdNetwork ads = new AdNetwork();

    protected final void startApp() {
        if (canvas == null) {
            sound = new Sound();
            fontBoldM = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            fontBoldL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            // The canvas takes the screen size, which the images below are scaled to.
            canvas = new GameCanvas(this);
            try {
                image_back_button = MathUtil.scaleImage(Image.createImage("/images/essentials/back.png"), V_Advert_H, V_Advert_H);
                adOnFocus = MathUtil.scaleImage(Image.createImage("/images/essentials/adfocus.png"), MathUtil.screenWidth, 4);
                orientation = MathUtil.scaleImage(Image.createImage("/images/essentials/orientation.png"), MathUtil.screenWidth / 2, MathUtil.screenWidth / 2);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Display.getDisplay(this).setCurrent(canvas);
            MathUtil.ready = true;
            canvas.loadImages();
        }
        GameStage.timer = GameStage.RUNNING;
    }

    protected final void pauseApp() {
        GameStage.timer = GameStage.PAUSED;
        sound.stop(1);
    }

    protected final void destroyApp(boolean unconditional) {
        canvas.stopTimer();
    }

    /**
     * Draws the ad banner across the strip that starts at y.
     */
    public final void ShowAd(Graphics g, int y) {
        ads.paintBanner(g, y, MathUtil.screenWidth, V_Advert_H);
    }

    public final void ClickAd() {
        ads.click();
    }

    public final void showMidBillboard() {
        ads.requestBillboard();
    }

    /**
     * Releases what a screen holds. 2 is the game canvas, the program's only screen, so the
     * MIDlet then ends.
     */
    public final void clearCache(int screen) {
        if (screen == 2) {
            canvas.stopTimer();
            canvas.releaseImages();
            notifyDestroyed();
        }
    }
}
