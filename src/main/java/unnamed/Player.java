package unnamed;

import javax.microedition.lcdui.game.Sprite;
import main.GameCanvas;
import main.Midlet;

public final class Player {

    public GameCanvas game;
    public Sprite sprite;
    public Sprite speedSprite;
    public Sprite dieSprite;
    public Sprite shieldSprite;
    public int cols = 4;
    public int rows = 1;
    public int speedCols = 2;
    public int speedRows = 1;
    public int shieldCols = 2;
    public int shieldRows = 1;
    /** [0] drives normally, [1] on nitro. The shield sprite takes [0] too. */
    public int[][] frameSequences = new int[][]{{0, 1}, {2, 3}};

    public int posX;
    public int posY;
    /** The speed pedal's position. */
    public int speedX;
    public int speedY;
    /** 0 steers left, 1 right, 2 not at all. */
    public static int steerDir = 2;
    public int steerOffset;
    public boolean braking;
    public boolean dead;
    public int deathFrame;
    /** Ticks the die sprite shows before the run ends. */
    public int frameTicks;
    public int tickCounter;
    public int tickLimit;
    /** True while dead: the road, lanes, obstacles and pickups stop. */
    public boolean fading;

    public Player(GameCanvas game) {
        this.game = game;
    }

    public final void update() {
        fading = dead;
        if (dead) {
            deathFrame++;
            if (deathFrame >= frameTicks) {
                GameCanvas.alive = false;
            }
        } else {
            if (steerDir == 0) {
                steerOffset = -sprite.getWidth() / 8;
            } else if (steerDir == 1) {
                steerOffset = sprite.getWidth() / 8;
            } else {
                steerOffset = 0;
            }
            posX = Math.max(0, Math.min(MathUtil.screenWidth - sprite.getWidth(), posX + steerOffset));
        }
        tickCounter++;
        if (tickCounter >= tickLimit) {
            sprite.nextFrame();
            shieldSprite.nextFrame();
            tickCounter = 0;
        }
    }

    /**
     * The pedal brakes. Above the bottom strip a press steers towards its half of the screen;
     * elsewhere in the strip, the pause button among it, it does nothing.
     */
    public final void onPress(int x, int y) {
        if (x >= speedX && x < speedX + speedSprite.getWidth() && y >= speedY && y < speedY + speedSprite.getHeight()) {
            braking = true;
        } else if (y <= MathUtil.screenHeight - Midlet.V_Advert_H) {
            steerDir = (x < MathUtil.screenWidth / 2) ? 0 : 1;
        }
    }

    public final void onRelease(int x, int y) {
        braking = false;
        steerDir = 2;
    }
}
