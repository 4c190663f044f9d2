package unnamed;

import javax.microedition.lcdui.game.Sprite;
import main.GameCanvas;

public final class Road {

    private GameCanvas game;
    public Sprite sprite;
    public int posY;
    /** Distance scrolled in this run. */
    public int scrollY;
    public int scrollStep;
    /** This tick's step, read by the lanes, obstacles and power-ups. */
    public int scrollSpeed;

    public Road(GameCanvas game) {
        this.game = game;
    }

    public final void update() {
        scrollSpeed = scrollStep;
        if (game.powerUps.nitrousActive) {
            scrollSpeed = 2 * scrollStep;
        }
        if (game.player.braking) {
            scrollSpeed = scrollStep / 2;
        }
        if (!game.player.fading) {
            // paint draws the road at posY and one and two heights above, so posY stays within
            // one height.
            posY = (posY + scrollSpeed) % sprite.getHeight();
            scrollY += scrollSpeed;
        }
    }
}
