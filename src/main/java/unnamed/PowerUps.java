package unnamed;

import javax.microedition.lcdui.game.Sprite;
import main.GameCanvas;

public final class PowerUps {

    private GameCanvas game;
    public Sprite nitrousSprite;
    public Sprite shieldSprite;
    public int cols = 2;
    public int rows = 1;
    /** 0 nitro, 1 shield: the kind the pickup shows now. */
    public int kind;
    public int posX;
    public int posY;
    public boolean nitrousActive;
    public int nitrousTimer;
    public boolean shieldActive;
    public int shieldTimer;

    private int duration;
    private int frameTimer;
    private int frameInterval;

    public PowerUps(GameCanvas game) {
        this.game = game;
    }

    public final void reset() {
        nitrousActive = false;
        shieldActive = false;
        // Durations are in ticks, e.g. a frameDelay of 60 gives an effect of 83 ticks and a frame
        // interval of 3.
        duration = 5000 / GameCanvas.frameDelay;
        frameTimer = 0;
        frameInterval = 200 / GameCanvas.frameDelay;
        place();
    }

    /**
     * Puts the pickup, visible again, two screens above the top with a new kind and x.
     */
    private void place() {
        kind = MathUtil.random(0, 2);
        posY = -2 * MathUtil.screenHeight;
        posX = MathUtil.random(0, MathUtil.screenWidth - nitrousSprite.getWidth());
        nitrousSprite.setVisible(true);
        shieldSprite.setVisible(true);
    }

    public final void update() {
        if (!game.player.fading) {
            posY += game.road.scrollSpeed;
            if (posY >= MathUtil.screenHeight) {
                place();
            }
        }
        if (nitrousActive) {
            nitrousTimer++;
            if (nitrousTimer >= duration) {
                nitrousActive = false;
                game.player.sprite.setFrameSequence(game.player.frameSequences[0]);
            }
        }
        if (shieldActive) {
            shieldTimer++;
            if (shieldTimer >= duration) {
                shieldActive = false;
            }
        }
        frameTimer++;
        if (frameTimer >= frameInterval) {
            nitrousSprite.nextFrame();
            shieldSprite.nextFrame();
            frameTimer = 0;
        }
    }
}
