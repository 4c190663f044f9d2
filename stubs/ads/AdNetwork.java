package ads;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ad network's client, which can't be had here: it draws a plain banner and
 * prints one line for each click and billboard request. Nothing is fetched or shown for real.
 */
public final class AdNetwork {

    public final void paintBanner(Graphics g, int y, int width, int height) {
        g.setColor(128, 128, 128);
        g.fillRect(0, y, width, height);
        g.setColor(255, 255, 255);
        g.drawString("Ad", width / 2, y, Graphics.TOP | Graphics.HCENTER);
    }

    public final void click() {
        System.out.println("ad: click");
    }

    public final void requestBillboard() {
        System.out.println("ad: billboard requested");
    }
}
