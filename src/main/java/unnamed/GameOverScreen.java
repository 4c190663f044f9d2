package unnamed;

import javax.microedition.lcdui.Image;
import main.GameCanvas;

public final class GameOverScreen {

    public GameCanvas game;
    public Image image;
    public Image scoreFrame;
    public Image maxFloorFrame;
    public Image currentFloorFrame;
    public int scoreX;
    public int scoreY;
    public int maxFloorX;
    public int maxFloorY;
    public int currentFloorX;
    public int currentFloorY;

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
