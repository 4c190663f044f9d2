/*
 * Drives one road obstacle and the player's hit blink. posY scrolls with the road unless the
 * player is fading. Once posY reaches the bottom of the screen, it jumps one and a half screens
 * above and reset picks a new variant, x, mud variant and timers. While blinking is set, update
 * toggles the player sprite's visibility each tick until blinkTimer reaches blinkDuration. The mud
 * sprites animate on their own tick interval, and fading stays on until fadeTimer reaches
 * fadeDuration.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;
import main.GameCanvas;

public final class Obstacle {

    public GameCanvas game;
    public Sprite enemy1Sprite;
    public Sprite enemy2Sprite;
    public Sprite enemy3Sprite;
    public int posX;
    public int posY;
    public int variant;
    public boolean blinking;
    public int blinkTimer;
    public Sprite mud1Sprite;
    public Sprite mud2Sprite;
    public int mudVariant;
    public boolean fading;
    public int fadeTimer;
    private int blinkDuration;
    private int fadeDuration;

    private int[] frameSequence = new int[]{0, 1, 2, 3};
    private int frameTimer;
    private int frameInterval;

    public Obstacle(GameCanvas game) {

        this.game = game;
    }

    /**
     * enemy1Sprite, mud1Sprite and mud2Sprite must be set before this. posX keeps the whole sprite
     * inside the screen width.
     */
    public final void reset() {
        variant = MathUtil.random(0, 3);
        posX = MathUtil.random(0, MathUtil.screenWidth - enemy1Sprite.getWidth());
        // 2000 ms in ticks; with frameDelay 50 this is 40. blinkTimer starts at this full value,
        // so a blink still running at respawn ends on the next update.
        blinkDuration = 2000 / GameCanvas.frameDelay;
        blinkTimer = blinkDuration;
        mudVariant = MathUtil.random(0, 2);
        // 600 ms in ticks, 12 with frameDelay 50. Because fadeTimer starts full, a running fade
        // also ends on the next update.
        fadeDuration = 600 / GameCanvas.frameDelay;
        fadeTimer = fadeDuration;
        mud1Sprite.setFrameSequence(frameSequence);
        mud2Sprite.setFrameSequence(frameSequence);
        frameTimer = 0;
        // Mud frames advance every 100 ms, which is every 2 ticks when frameDelay is 50.
        frameInterval = 100 / GameCanvas.frameDelay;
    }

    public final void update() {
        if (!this.game.player.fading) {
            this.posY += game.road.scrollSpeed;
        }
        if (blinking) {
            blinkTimer++;
            if (this.game.player.sprite.isVisible()) {
                this.game.player.sprite.setVisible(false);
            } else {
                this.game.player.sprite.setVisible(true);
            }
            if (blinkTimer >= blinkDuration) {
                blinking = false;
                // Forces the player visible, so the toggling never leaves the player hidden when
                // the blink ends.
                this.game.player.sprite.setVisible(true);
            }
        }
        if (this.posY >= MathUtil.screenHeight) {
            // With screenHeight 320 the obstacle restarts at -480, one and a half screens above
            // the top.
            this.posY = -3 * MathUtil.screenHeight / 2;
            reset();
        }
        frameTimer++;
        if (frameTimer >= frameInterval) {
            mud1Sprite.nextFrame();
            mud2Sprite.nextFrame();
            frameTimer = 0;
        }
        if (fading) {
            fadeTimer++;
            if (fadeTimer >= fadeDuration) {
                fading = false;
            }
        }
    }

}
