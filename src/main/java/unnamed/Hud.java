/*
 * Keeps the heads-up counters and animates the coin and life icons, all through one update call a
 * tick that reads the player's fading flag and the road's scrollSpeed and scrollStep. Distance
 * grows only while the player is not fading, in whole road steps, and maxDist holds the best
 * currentDist reached, since update only ever raises it.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import main.GameCanvas;

public final class Hud {

    public GameCanvas game;
    public Sprite coinSprite;
    public Sprite lifeSprite;
    public Image scoreFrame;
    public Image maxDistFrame;
    public Image currentDistFrame;
    public Image livesFrame;
    /** The icon is cut from the lanes' coins.png, so it has the lanes' layout. */
    public int coinCols = 8;
    public int coinRows = 1;
    public int lifeCols = 2;
    public int lifeRows = 1;
    public int[] coinFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    public int[] lifeFrames = new int[]{0, 1};

    public int rowY;
    public int lifeRowY;
    public int lives;
    public int coinCount;
    public int currentDist;
    public int maxDist;
    /** Pixels scrolled since CurrentDist last stepped. */
    public int distCounter;
    public int tickCounter;
    public int coinTickCounter;
    public int coinTickLimit;
    public int distTickCounter;
    public int distTickLimit;

    public Hud(GameCanvas game) {
        this.game = game;
    }

    public final void update() {
        coinTickCounter++;
        if (coinTickCounter >= coinTickLimit) {
            coinSprite.nextFrame();
            coinTickCounter = 0;
        }
        tickCounter++;
        if (tickCounter >= distTickLimit) {
            lifeSprite.nextFrame();
            tickCounter = 0;
        }
        if (!game.player.fading) {
            distCounter += game.road.scrollSpeed;
            distTickCounter++;
            // One unit a road step scrolled, counted every distTickLimit ticks, so nitro counts
            // faster and braking slower.
            if (distTickCounter >= distTickLimit) {
                // Only whole steps are added and the remainder is carried, e.g. with scrollStep 5,
                // a braking speed of 2 and a limit of 3 ticks, distCounter reaches 6, currentDist
                // rises by 1 and 1 is kept for the next count.
                currentDist += distCounter / game.road.scrollStep;
                distCounter = distCounter % game.road.scrollStep;
                distTickCounter = 0;
                if (currentDist > maxDist) {
                    maxDist = currentDist;
                }
            }
        }
    }
}
