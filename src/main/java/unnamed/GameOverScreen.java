package unnamed;

import javax.microedition.lcdui.Image;
import main.GameCanvas;

public final class GameOverScreen {

    public GameCanvas game;
    public Image image;
    public Image scoreFrame;
    public Image maxDistFrame;
    public Image currentDistFrame;
    public int scoreX;
    public int scoreY;
    public int maxDistX;
    public int maxDistY;
    public int currentDistX;
    public int currentDistY;

    public GameOverScreen(GameCanvas game) {
        this.game = game;
    }

    /**
     * A key on the game-over panel starts a new run, as a tap does.
     */
    public final void onKey() {
        game.resetGame();
    }
}
