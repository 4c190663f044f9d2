/*
 * Holds a column of up to four animated coin sprites that scroll down with the road, plus a set of
 * bubble slots that rise each tick. createSprites must run before reset, because reset reads
 * sprites[0]. update cycles the coin frames on a fixed tick interval and moves the column with the
 * road's scroll speed unless the player is fading. Once the column passes one and a half screen
 * heights, update moves it one to two screens above the top and calls reset to pick a new count
 * and x position.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;
import main.GameCanvas;

public final class EnemyGroup {

    private GameCanvas game;
    public int spawnX;
    public int scrollY;
    private int[] frameSequence = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

    private int frameTimer;
    private int frameInterval;
    public int count;
    public int capacity = 4;
    public Sprite[] sprites = new Sprite[capacity];
    public boolean[] active = new boolean[capacity];
    public Sprite bubbleSprite;
    public int[] positionsX = new int[capacity];

    public int[] positionsY = new int[capacity];

    public EnemyGroup(GameCanvas game) {
        this.game = game;
    }

    public final void createSprites() {
        for (int i = 0; i < capacity; i++) {
            // Each frame is one cell of the sheet: its width divided by coinCols and its height by
            // coinRows.
            sprites[i] = new Sprite(game.coinsImage, game.coinsImage.getWidth() / game.coinCols,
                    game.coinsImage.getHeight() / game.coinRows);
        }
        bubbleSprite = new Sprite(game.bubbleImage, game.bubbleImage.getWidth() / game.bubbleCols,
                game.bubbleImage.getHeight() / game.bubbleRows);
    }

    public final void reset() {
        frameTimer = 0;
        // 200 ms in ticks; with frameDelay 50, frames advance every 4 ticks.
        frameInterval = 200 / GameCanvas.frameDelay;
        count = MathUtil.random(1, 5);
        for (int i = 0; i < capacity; i++) {
            sprites[i].setFrameSequence(frameSequence);
            sprites[i].setVisible(true);
        }
        // Chooses an x that keeps the whole coin sprite inside the screen width.
        spawnX = MathUtil.random(0, MathUtil.screenWidth - sprites[0].getWidth());
    }

    public final void update() {
        frameTimer++;
        // Uses equality, so it relies on reset and this branch both setting frameTimer back to 0.
        if (frameTimer == frameInterval) {
            for (int i = 0; i < count; i++) {
                sprites[i].nextFrame();
            }
            frameTimer = 0;
        }
        if (!game.player.fading) {
            scrollY += game.road.scrollSpeed;
        }
        for (int i = 0; i < count; i++) {
            // Sprite i sits i sprite heights above scrollY. With screenHeight 320 and height 16, i
            // = 0 trips at 480 and i = 1 at 496; after a respawn scrollY is negative, so later
            // indices do not trip.
            if ((scrollY - (sprites[0].getHeight() * i) >= 3 * MathUtil.screenHeight / 2)) {
                scrollY = MathUtil.random(-MathUtil.screenHeight, -2 * MathUtil.screenHeight);
                reset();
            }
        }

        for (int i = 0; i < capacity; i++) {
            // Every slot rises 5 pixels per tick, active or not. A slot is cleared once the
            // bubble sprite is fully above the top.
            positionsY[i] = positionsY[i] - 5;
            if (positionsY[i] + bubbleSprite.getHeight() <= 0) {
                active[i] = false;
            }
        }
    }

}
