/*
 * Runs a vertically scrolling driving game on a MIDP full-screen Canvas. The constructor builds
 * the road, the player, three lanes of collectibles, five hazards, the power-ups, the HUD and the
 * game-over screen. loadImages then scales every picture to the screen and ends by calling
 * resetGame, which restores positions and counters and starts a Timer that runs GameTickTask every
 * frameDelay milliseconds. paint both draws each frame and performs every pickup and hit check, so
 * lives and coins change only when a frame is painted. Key and pointer handlers move between
 * splash, play, pause and game-over through the shared static fields state, mode and notPaused.
 */
package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.EnemyGroup;
import unnamed.GameOverScreen;
import unnamed.Hud;
import unnamed.MathUtil;
import unnamed.Obstacle;
import unnamed.Player;
import unnamed.PowerUps;
import unnamed.Road;
import unnamed.Storage;

/**
 * Each helper object below is constructed with this canvas, and its sprites and counters are
 * public fields that this class fills in and reads directly.
 */
public final class GameCanvas extends Canvas
{
    // Game State
    public static int STATE_PLAYING = 1;
    private static int STATE_OVER = 2;

    /**
     * Static and left at its default of 0 until resetGame runs, so before loadImages finishes,
     * paint shows only the black orientation screen.
     */
    public static int state;

    private static int MODE_SPLASH = 1;
    public static int MODE_PLAY = 2;

    /**
     * Starts on the splash; the first key or pointer release switches to play and starts sound 1,
     * and from then on resetGame also starts that sound.
     */
    public static int mode = MODE_SPLASH;

    public Midlet midlet;
    private Timer timer = null;
    /**
     * No code in this class reassigns it, so it stays 1, the slot that marks the ad as focused.
     */
    private int selectedIndex = 1;
    /**
     * Exactly one slot is true after any selectItem call with an index in range. Slot 1 being true
     * draws the ad focus highlight and lets the select keys click the ad, while slot 0 being true
     * is required for a touch on the pause button to toggle pause.
     */
    private boolean[] selectFlags = {false, true, false};

    private static Image helpImage;

    /**
     * Used as the timer period in milliseconds and as the divisor for the tick limits set in
     * resetGame; at 60 these come to 1000/60 = 16, 200/60 = 3 and 500/60 = 8. Changing it affects
     * the timer period only when startTimer next creates a new timer.
     */
    public static int frameDelay = 60;

    private Sprite pauseSprite;

    /**
     * Static, so it is shared with other classes. It is cleared by the pause key, the billboard
     * key, the pause button and hideNotify, and set again by the resume paths and by resetGame.
     */
    public static boolean notPaused = true;
    /**
     * Set true by resetGame; while it is false in the playing state, paint overlays a GAME OVER
     * caption.
     */
    public static boolean alive;

    public Road road;

    public Player player;

    public Image coinsImage;
    public int coinRows = 1;
    public int coinCols = 8;

    public int laneCount = 3;
    /**
     * The array length comes from laneCount at field initialization, so laneCount must stay
     * declared above this line; otherwise it would still be 0 here and the array would be empty.
     */
    public EnemyGroup[] lanes = new EnemyGroup[laneCount];

    public PowerUps powerUps;

    public Hud hud;

    public Image enemy1Image;
    public Image enemy2Image;
    public Image enemy3Image;
    public int hazardCount = 5;
    /**
     * As with lanes, the length depends on hazardCount being initialized first, which the
     * declaration order guarantees.
     */
    public Obstacle[] hazards = new Obstacle[hazardCount];

    public Image mud1Image, mud2Image;
    /**
     * The mud images hold four frames side by side, and loadImages divides the scaled width by
     * this value to get each frame.
     */
    public int mudCols = 4;
    public int mudRows = 1;

    public GameOverScreen gameOverScreen;

    public Image bubbleImage;
    public int bubbleRows = 1;
    public int bubbleCols = 1;
    
    /**
     * The Constructor of the Canvas
     */
    public GameCanvas(Midlet midlet)
    {
        this.midlet = midlet;
        // Full-screen mode is requested before getWidth and getHeight are read at the end of the
        // constructor.
        this.setFullScreenMode(true);
        /**Game Objects**/
        this.road = new Road(this);
        this.player = new Player(this);
        // One EnemyGroup per lane; their sprites are made later by createSprites inside
        // loadImages.
        for (int a = 0; a < laneCount; a++) {
            this.lanes[a] = new EnemyGroup(this);
        }
        this.powerUps = new PowerUps(this);
        this.hud = new Hud(this);
        for (int a = 0; a < hazardCount; a++) {
            hazards[a] = new Obstacle(this);
        }
        this.gameOverScreen = new GameOverScreen(this);
        // These static sizes drive every scaling decision in loadImages; resetGame reads the
        // canvas size into them again.
        MathUtil.screenWidth = this.getWidth();
        MathUtil.screenHeight = this.getHeight();
    }
    
    /**
     * Hands MathUtil both the stored old size and the new size. The stored fields themselves are
     * not updated here; resetGame refreshes them.
     */
    protected final void sizeChanged(int w, int h)
    {
        MathUtil.resize(MathUtil.screenWidth, MathUtil.screenHeight, w, h);
    }
    
    /**
     * Sets the flag at index and clears the rest; an index outside 0 to 2 clears all three flags.
     */
    private void selectItem(int index)
    {
        for (int a = 0; a < selectFlags.length; a++)
        {
            if (a == index)
            {
                selectFlags[a] = true;
            } else {
                selectFlags[a] = false;
            }
        }
    }
    
    /**
     * Scales each asset for the current screen, builds the sprites for every game object and
     * finishes with resetGame. Each picture has its own IOException catch that only prints, but a
     * picture left null then fails when its getWidth is called, and that exception lands in the
     * outer catch, which skips every later step, resetGame included.
     */
    public final void loadImages()
    {
        try
        {
            /**Pause Sprite**/
            Image pause = MathUtil.scaleImage(Image.createImage("/images/game/pause.png"), 2 * Midlet.V_Advert_H, Midlet.V_Advert_H);
            // Scaled to 2 × V_Advert_H by V_Advert_H and cut into two square frames: paint shows
            // frame 0 while running and frame 1 while paused.
            this.pauseSprite = new Sprite(pause, pause.getWidth() / 2, pause.getHeight());
            
            /**Help**/
            helpImage = MathUtil.scaleImage(Image.createImage("/images/game/help.png"), MathUtil.screenWidth,  MathUtil.screenHeight);
            
            /**Coins**/
            try
            {
                // A screen is treated as landscape when its height is less than its width;
                // landscape sizes are a fraction of the height and portrait sizes a fraction of
                // the width, so sprites scale with the shorter side.
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // For a 320 × 240 landscape screen, each frame is (int)(0.09375 × 240) = 22
                    // pixels, so the strip is 22 × 8 = 176 wide and 22 high; on a 240 × 320
                    // portrait screen, each frame is 0.125 × 240 = 30 pixels, so the strip is 240
                    // wide.
                    this.coinsImage = MathUtil.scaleImage(Image.createImage("/images/game/coins.png"), (int) (0.09375d * MathUtil.screenHeight) * this.coinCols, (int) (0.09375d * MathUtil.screenHeight) * this.coinRows);
                } else {
                    this.coinsImage = MathUtil.scaleImage(Image.createImage("/images/game/coins.png"), (int) (0.125d * MathUtil.screenWidth) * this.coinCols, (int) (0.125d * MathUtil.screenWidth) * this.coinRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**The Bubble**/
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // Each cell is 0.06 × 240 = 14 pixels on a 320 × 240 landscape screen and 0.08
                    // × 240 = 19 on a 240 × 320 portrait screen, with one cell in each direction.
                    this.bubbleImage = MathUtil.scaleImage(Image.createImage("/images/game/bubble1.png"), (int) (0.06d * MathUtil.screenHeight) * this.bubbleCols, (int) (0.06d * MathUtil.screenHeight) * this.bubbleRows);
                } else {
                    this.bubbleImage = MathUtil.scaleImage(Image.createImage("/images/game/bubble1.png"), (int) (0.08d * MathUtil.screenWidth) * this.bubbleCols, (int) (0.08d * MathUtil.screenWidth) * this.bubbleRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**Enemy1**/
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // A single square frame: 0.1875 × 240 = 45 pixels in landscape and 0.25 × 240
                    // = 60 in portrait for 240-pixel short sides; enemies 2 and 3 use the same
                    // sizes.
                    this.enemy1Image = MathUtil.scaleImage(Image.createImage("/images/game/enemy1.png"), (int) (0.1875d * MathUtil.screenHeight), (int) (0.1875d * MathUtil.screenHeight));
                } else {
                    this.enemy1Image = MathUtil.scaleImage(Image.createImage("/images/game/enemy1.png"), (int) (0.25d * MathUtil.screenWidth), (int) (0.25d * MathUtil.screenWidth));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**Enemy2**/
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    this.enemy2Image = MathUtil.scaleImage(Image.createImage("/images/game/enemy2.png"), (int) (0.1875d * MathUtil.screenHeight), (int) (0.1875d * MathUtil.screenHeight));
                } else {
                    this.enemy2Image = MathUtil.scaleImage(Image.createImage("/images/game/enemy2.png"), (int) (0.25d * MathUtil.screenWidth), (int) (0.25d * MathUtil.screenWidth));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**Enemy3**/
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    this.enemy3Image = MathUtil.scaleImage(Image.createImage("/images/game/enemy3.png"), (int) (0.1875d * MathUtil.screenHeight), (int) (0.1875d * MathUtil.screenHeight));
                } else {
                    this.enemy3Image = MathUtil.scaleImage(Image.createImage("/images/game/enemy3.png"), (int) (0.25d * MathUtil.screenWidth), (int) (0.25d * MathUtil.screenWidth));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**Mud1**/
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // Four frames in a row, each 0.25 × 240 = 60 pixels square on a 320 × 240
                    // screen, giving a 240 × 60 strip; in portrait at width 240, each frame is 84
                    // pixels, giving a 336 × 84 strip.
                    this.mud1Image = MathUtil.scaleImage(Image.createImage("/images/game/mud1.png"), (int) (0.25d * MathUtil.screenHeight) * this.mudCols, (int) (0.25d * MathUtil.screenHeight) * this.mudRows);
                } else {
                    this.mud1Image = MathUtil.scaleImage(Image.createImage("/images/game/mud1.png"), (int) (0.35d * MathUtil.screenWidth) * this.mudCols, (int) (0.35d * MathUtil.screenWidth) * this.mudRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**Mud2**/
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    this.mud2Image = MathUtil.scaleImage(Image.createImage("/images/game/mud2.png"), (int) (0.25d * MathUtil.screenHeight) * this.mudCols, (int) (0.25d * MathUtil.screenHeight) * this.mudRows);
                } else {
                    this.mud2Image = MathUtil.scaleImage(Image.createImage("/images/game/mud2.png"), (int) (0.35d * MathUtil.screenWidth) * this.mudCols, (int) (0.35d * MathUtil.screenWidth) * this.mudRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**The Road**/
            Image roadImage = null;
            try
            {
                // The road is stretched to exactly the screen size and used as one frame;
                // resetGame sets its scroll step to one fortieth of this height.
                roadImage = MathUtil.scaleImage(Image.createImage("/images/game/bg.png"), MathUtil.screenWidth, MathUtil.screenHeight);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.road.sprite = new Sprite(roadImage, roadImage.getWidth(), roadImage.getHeight());
            
            /**Player**/
            Image playerImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // Scaled so each cell is 0.2 × height in landscape or 0.25 × width in
                    // portrait, multiplied by the player's column and row counts; for a 320 × 240
                    // screen, each cell is 48 pixels.
                    playerImage = MathUtil.scaleImage(Image.createImage("/images/game/player.png"), (int) (0.2d * MathUtil.screenHeight) * this.player.cols, (int) (0.2d * MathUtil.screenHeight) * this.player.rows);
                } else {
                    playerImage = MathUtil.scaleImage(Image.createImage("/images/game/player.png"), (int) (0.25d * MathUtil.screenWidth) * this.player.cols, (int) (0.25d * MathUtil.screenWidth) * this.player.rows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Dividing the scaled size back by cols and rows gives the frame size, so the frame
            // grid matches the cells chosen above.
            this.player.sprite = new Sprite(playerImage, playerImage.getWidth() / this.player.cols, playerImage.getHeight() / this.player.rows);
            
            Image speedImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // Uses the same cell size as the player. paint switches between frame 0 and
                    // frame 1 of this sprite depending on braking.
                    speedImage = MathUtil.scaleImage(Image.createImage("/images/game/speed.png"), (int) (0.2d * MathUtil.screenHeight) * this.player.speedCols, (int) (0.2d * MathUtil.screenHeight) * this.player.speedRows);
                } else {
                    speedImage = MathUtil.scaleImage(Image.createImage("/images/game/speed.png"), (int) (0.25d * MathUtil.screenWidth) * this.player.speedCols, (int) (0.25d * MathUtil.screenWidth) * this.player.speedRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.player.speedSprite = new Sprite(speedImage, speedImage.getWidth() / this.player.speedCols, speedImage.getHeight() / this.player.speedRows);
            
            Image dieImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // A single frame the size of one player cell, drawn at the player's position
                    // in place of the car once it is dead.
                    dieImage = MathUtil.scaleImage(Image.createImage("/images/game/playerdie.png"), (int) (0.2d * MathUtil.screenHeight), (int) (0.2d * MathUtil.screenHeight));
                } else {
                    dieImage = MathUtil.scaleImage(Image.createImage("/images/game/playerdie.png"), (int) (0.25d * MathUtil.screenWidth), (int) (0.25d * MathUtil.screenWidth));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.player.dieSprite = new Sprite(dieImage, dieImage.getWidth(), dieImage.getHeight());
            
            Image shieldImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // Its cells match the player's cell size, so drawing it at the player's
                    // position overlays the car exactly.
                    shieldImage = MathUtil.scaleImage(Image.createImage("/images/game/playershield.png"), (int) (0.2d * MathUtil.screenHeight) * this.player.shieldCols, (int) (0.2d * MathUtil.screenHeight) * this.player.shieldRows);
                } else {
                    shieldImage = MathUtil.scaleImage(Image.createImage("/images/game/playershield.png"), (int) (0.25d * MathUtil.screenWidth) * this.player.shieldCols, (int) (0.25d * MathUtil.screenWidth) * this.player.shieldRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.player.shieldSprite = new Sprite(shieldImage, shieldImage.getWidth() / this.player.shieldCols, shieldImage.getHeight() / this.player.shieldRows);
            
            /**Lanes**/
            for (int i = 0; i < laneCount; i++) {
                // Runs only after coinsImage and bubbleImage have been assigned above.
                lanes[i].createSprites();
            }
            
            /**Obstacles**/
            for (int a = 0; a < hazardCount; a++) {
                // Every hazard gets its own Sprite objects over the shared images, so each can
                // hold its own position and frame while painting.
                this.hazards[a].enemy1Sprite = new Sprite(this.enemy1Image, this.enemy1Image.getWidth(), this.enemy1Image.getHeight());
                this.hazards[a].enemy2Sprite = new Sprite(this.enemy2Image, this.enemy2Image.getWidth(), this.enemy2Image.getHeight());
                this.hazards[a].enemy3Sprite = new Sprite(this.enemy3Image, this.enemy3Image.getWidth(), this.enemy3Image.getHeight());
                // The mud sprites are cut into frames by mudCols and mudRows, matching the
                // four-cell strip built above.
                this.hazards[a].mud1Sprite = new Sprite(this.mud1Image, this.mud1Image.getWidth() / this.mudCols, this.mud1Image.getHeight() / this.mudRows);
                this.hazards[a].mud2Sprite = new Sprite(this.mud2Image, this.mud2Image.getWidth() / this.mudCols, this.mud2Image.getHeight() / this.mudRows);
            }
            
            /**PowerUps**/
            Image nitroImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // Each cell is 0.15 × 240 = 36 pixels in landscape or 0.2 × 240 = 48 in
                    // portrait, times the power-up column and row counts.
                    nitroImage = MathUtil.scaleImage(Image.createImage("/images/game/nitrous.png"), (int) (0.15d * MathUtil.screenHeight) * this.powerUps.cols, (int) (0.15d * MathUtil.screenHeight) * this.powerUps.rows);
                } else {
                    nitroImage = MathUtil.scaleImage(Image.createImage("/images/game/nitrous.png"), (int) (0.2d * MathUtil.screenWidth) * this.powerUps.cols, (int) (0.2d * MathUtil.screenWidth) * this.powerUps.rows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.powerUps.nitrousSprite = new Sprite(nitroImage, nitroImage.getWidth() / this.powerUps.cols, nitroImage.getHeight() / this.powerUps.rows);
            Image shieldPickImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // The shield pickup is smaller than the nitrous one: 0.1 × 240 = 24 pixels per
                    // cell in landscape and 0.15 × 240 = 36 in portrait.
                    shieldPickImage = MathUtil.scaleImage(Image.createImage("/images/game/shield.png"), (int) (0.1d * MathUtil.screenHeight) * this.powerUps.cols, (int) (0.1d * MathUtil.screenHeight) * this.powerUps.rows);
                } else {
                    shieldPickImage = MathUtil.scaleImage(Image.createImage("/images/game/shield.png"), (int) (0.15d * MathUtil.screenWidth) * this.powerUps.cols, (int) (0.15d * MathUtil.screenWidth) * this.powerUps.rows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.powerUps.shieldSprite = new Sprite(shieldPickImage, shieldPickImage.getWidth() / this.powerUps.cols, shieldPickImage.getHeight() / this.powerUps.rows);
            
            /**The Hud**/
            Image coinImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // The HUD coin is a separately scaled copy of the coin strip: (int)(0.07375 ×
                    // 240) = 17 pixels per cell in landscape and 0.075 × 240 = 18 in portrait.
                    coinImage = MathUtil.scaleImage(Image.createImage("/images/game/coins.png"), (int) (0.07375d * MathUtil.screenHeight) * this.hud.coinCols, (int) (0.07375d * MathUtil.screenHeight) * this.hud.coinRows);
                } else {
                    coinImage = MathUtil.scaleImage(Image.createImage("/images/game/coins.png"), (int) (0.075d * MathUtil.screenWidth) * this.hud.coinCols, (int) (0.075d * MathUtil.screenWidth) * this.hud.coinRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.hud.coinSprite = new Sprite(coinImage, coinImage.getWidth() / this.hud.coinCols, coinImage.getHeight() / this.hud.coinRows);
            Image lifeImage = null;
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    lifeImage = MathUtil.scaleImage(Image.createImage("/images/game/life.png"), (int) (0.07375d * MathUtil.screenHeight) * this.hud.lifeCols, (int) (0.07375d * MathUtil.screenHeight) * this.hud.lifeRows);
                } else {
                    lifeImage = MathUtil.scaleImage(Image.createImage("/images/game/life.png"), (int) (0.075d * MathUtil.screenWidth) * this.hud.lifeCols, (int) (0.075d * MathUtil.screenWidth) * this.hud.lifeRows);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.hud.lifeSprite = new Sprite(lifeImage, lifeImage.getWidth() / this.hud.lifeCols, lifeImage.getHeight() / this.hud.lifeRows);
            
            /**
             * Frames
             */
            try
            {
                // Wide enough for eight digits in the bold medium font and as tall as the coin
                // icon, so the icon and the count drawn beside it sit inside the frame.
                this.hud.scoreFrame = MathUtil.scaleImage(Image.createImage("/images/essentials/frame.png"), this.midlet.fontBoldM.stringWidth("10000000"), this.hud.coinSprite.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try
            {
                // The frame widths come from sample strings, so longer labels or more digits than
                // the sample would overflow the frame.
                this.hud.maxDistFrame = MathUtil.scaleImage(Image.createImage("/images/essentials/frame.png"), this.midlet.fontBoldM.stringWidth("MaxFloor:0000"), this.midlet.fontBoldM.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try
            {
                this.hud.currentDistFrame = MathUtil.scaleImage(Image.createImage("/images/essentials/frame.png"), this.midlet.fontBoldM.stringWidth("CurrentFloor:0000"), this.midlet.fontBoldM.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try
            {
                // Three life icons wide, which matches the three lives resetGame grants.
                this.hud.livesFrame = MathUtil.scaleImage(Image.createImage("/images/essentials/frame.png"), 3 * this.hud.lifeSprite.getWidth(), this.hud.lifeSprite.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**Game Over Screen**/
            try
            {
                if (MathUtil.screenHeight < MathUtil.screenWidth)
                {
                    // A square of 0.3125 × 240 = 75 pixels on a 320 × 240 screen, or 5/12 × 240 =
                    // 100 pixels on a 240 × 320 screen.
                    this.gameOverScreen.image = MathUtil.scaleImage(Image.createImage("/images/game/gameover.png"), (int) (0.3125d * MathUtil.screenHeight), (int) (0.3125d * MathUtil.screenHeight));
                } else {
                    this.gameOverScreen.image = MathUtil.scaleImage(Image.createImage("/images/game/gameover.png"), (int) ((5d / 12d) * MathUtil.screenWidth), (int) ((5d / 12d) * MathUtil.screenWidth));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            /**Frames**/
            try
            {
                // The game-over frames use the same sample-string sizing as the HUD frames;
                // resetGame centres them and stacks them below the game-over image.
                this.gameOverScreen.scoreFrame = MathUtil.scaleImage(Image.createImage("/images/essentials/frame.png"), this.midlet.fontBoldM.stringWidth("Score:0000"), this.midlet.fontBoldM.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try
            {
                this.gameOverScreen.maxDistFrame = MathUtil.scaleImage(Image.createImage("/images/essentials/frame.png"), this.midlet.fontBoldM.stringWidth("MaxFloor:0000"), this.midlet.fontBoldM.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try
            {
                this.gameOverScreen.currentDistFrame = MathUtil.scaleImage(Image.createImage("/images/essentials/frame.png"), this.midlet.fontBoldM.stringWidth("CurrentFloor:0000"), this.midlet.fontBoldM.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when every earlier step has succeeded; it depends on the road, player,
            // HUD and game-over images all being present.
            this.resetGame();
        } catch (Exception e) {
            // loading failures are ignored
        }
    }
    
    /**
     * Drops every image and sprite reference that loadImages creates, including each lane slot
     * sprite, so the images can be reclaimed. paint and resetGame dereference these sprites, so
     * loadImages has to run again before either is called.
     */
    public final void releaseImages()
    {
        this.helpImage = null;
        this.pauseSprite = null;
        this.coinsImage = null;
        this.bubbleImage = null;
        this.enemy1Image = null;
        this.enemy2Image = null;
        this.enemy3Image = null;
        this.mud1Image = null;
        this.mud2Image = null;
        
        this.road.sprite = null;
        
        this.player.sprite = null;
        this.player.speedSprite = null;
        this.player.dieSprite = null;
        this.player.shieldSprite = null;
        
        for (int a = 0; a < laneCount; a++) {
            // Clears each slot up to capacity, not just up to the current count, so no slot keeps
            // an image.
            for (int b = 0; b < this.lanes[a].capacity; b++) {
                this.lanes[a].sprites[b] = null;
            }
            this.lanes[a].bubbleSprite = null;
        }
        
        for (int a = 0; a < hazardCount; a++) {
            hazards[a].enemy1Sprite = null;
            hazards[a].enemy2Sprite = null;
            hazards[a].enemy3Sprite = null;
            hazards[a].mud1Sprite = null;
            hazards[a].mud2Sprite = null;
        }
        
        this.powerUps.nitrousSprite = null;
        this.powerUps.shieldSprite = null;
        
        this.hud.coinSprite = null;
        this.hud.scoreFrame = null;
        this.hud.maxDistFrame = null;
        this.hud.currentDistFrame = null;
        this.hud.livesFrame = null;
        this.hud.lifeSprite = null;
        
        this.gameOverScreen.image = null;
        this.gameOverScreen.scoreFrame = null;
        this.gameOverScreen.maxDistFrame = null;
        this.gameOverScreen.currentDistFrame = null;
    }
    
    /**
     * Returns every object to the start of a run and starts the timer. It is called at the end of
     * loadImages and on a pointer release on the game-over screen, and it needs all the sprites
     * and frames made by loadImages.
     */
    public final void resetGame()
    {
        // Moves focus to slot 0, which hides the ad highlight and lets the pause button work.
        this.selectItem(0);
        this.frameDelay = 60;
        // The size is read again here, so a run started after a resize lays out against the
        // current canvas size.
        MathUtil.screenHeight = this.getHeight();
        MathUtil.screenWidth = this.getWidth();
        state = STATE_PLAYING;
        notPaused = true;
        
        // On the first run the mode is still the splash, so the sound waits until the first input
        // switches to play.
        if (mode == MODE_PLAY) {
            midlet.sound.play(1);
        }
        alive = true;
        /**The Road**/
        this.road.scrollY = 0;
        this.road.posY = 0;
        // For a 320-pixel-high road, the step is 320/40 = 8 pixels.
        this.road.scrollStep = this.road.sprite.getHeight() / 40;
        /**Player**/
        this.player.posX = MathUtil.randomInt(0, MathUtil.screenWidth - this.player.sprite.getWidth());
        // Places the car flush with the bottom edge of the screen.
        this.player.posY = MathUtil.screenHeight - this.player.sprite.getHeight();
        // 2 is the same steering value that the key releases restore.
        this.player.steerDir = 2;
        this.player.steerOffset = 0;
        // Centres the speed sprite horizontally and aligns it with the bottom of the screen.
        this.player.speedX = (MathUtil.screenWidth / 2) - (this.player.speedSprite.getWidth() / 2);
        this.player.speedY = MathUtil.screenHeight - this.player.speedSprite.getHeight();
        this.player.sprite.setVisible(true);
        this.player.dead = false;
        // With frameDelay at 60, frameTicks is 16 and tickLimit is 200/60 = 3.
        this.player.frameTicks = 1000 / frameDelay;
        this.player.braking = false;
        this.player.tickCounter = 0;
        this.player.tickLimit = 200 / frameDelay;
        // Frame sequence 0 is the normal driving sequence; picking up nitrous switches the car to
        // sequence 1.
        this.player.sprite.setFrameSequence(this.player.frameSequences[0]);
        this.player.shieldSprite.setFrameSequence(this.player.frameSequences[0]);
        /**Lanes**/
        for (int i = 0; i < laneCount; i++) {
            // The lanes start one screen apart above the view: for a height of 320, lanes 0, 1 and
            // 2 get 0, -320 and -640. The expression multiplies before dividing, so the result is
            // exact whenever -3 × height × i is a multiple of 3.
            lanes[i].scrollY = -3 * MathUtil.screenHeight * i / this.laneCount;
            lanes[i].reset();
            for (int a = 0; a < lanes[i].capacity; a++) {
                // Clearing every collected flag stops paint from drawing leftover bubbles from the
                // previous run.
                lanes[i].active[a] = false;
            }
        }
        /**Obstacles**/
        for (int b = 0; b < hazardCount; b++) {
            // The five hazards start above the screen at half-screen intervals: for a height of
            // 320, they are at -960, -800, -640, -480 and -320.
            hazards[b].posY = -3 * MathUtil.screenHeight + b * MathUtil.screenHeight / 2;
            hazards[b].blinking = false;
            hazards[b].fading = false;
            hazards[b].reset();
        }
        /**PowerUps**/
        this.powerUps.reset();
        /**The Hud**/
        this.hud.coinSprite.setFrameSequence(this.hud.coinFrames);
        this.hud.lifeSprite.setFrameSequence(this.hud.lifeFrames);
        this.hud.tickCounter = 0;
        // The HUD row begins one pixel below the advert band at the top.
        this.hud.rowY = Midlet.V_Advert_H + 1;
        this.hud.coinTickCounter = 0;
        this.hud.coinTickLimit = 200 / this.frameDelay;
        this.hud.coinCount = 0;
        this.hud.currentDist = 0;
        this.hud.maxDist = 0;
        this.hud.distCounter = 0;
        // Lives are drawn one pixel below the score frame.
        this.hud.lifeRowY = this.hud.rowY + this.hud.scoreFrame.getHeight() + 1;
        this.hud.lives = 3;
        // The best distance saved by onGameOver under the same key; a null or blank value leaves
        // the best distance at 0.
        String storedMax = Storage.read("highScore");
        int maxDist = 0;
        if (storedMax != null && storedMax.trim().length() > 0)
        {
            maxDist = Integer.parseInt(storedMax.trim());
        }
        this.hud.maxDist = maxDist;
        this.hud.distTickCounter = 0;
        this.hud.distTickLimit = 500 / this.frameDelay;
        /**Game Over Screen**/
        this.gameOverScreen.scoreX = (MathUtil.screenWidth / 2) - (this.gameOverScreen.scoreFrame.getWidth() / 2);
        this.gameOverScreen.scoreY = (MathUtil.screenHeight / 2) + (this.gameOverScreen.image.getHeight() / 2);
        this.gameOverScreen.maxDistX = (MathUtil.screenWidth / 2) - (this.gameOverScreen.maxDistFrame.getWidth() / 2);
        this.gameOverScreen.maxDistY = this.gameOverScreen.scoreY + this.gameOverScreen.scoreFrame.getHeight() + 1;
        this.gameOverScreen.currentDistX = (MathUtil.screenWidth / 2) - (this.gameOverScreen.currentDistFrame.getWidth() / 2);
        this.gameOverScreen.currentDistY = this.gameOverScreen.maxDistY + this.gameOverScreen.maxDistFrame.getHeight() + 1;
        
        // Safe to call on every reset, because startTimer does nothing while a timer already
        // exists.
        startTimer();
    }
    
    /**
     * Start the TimerTask
     */
    public final void startTimer()
    {
        // The null check keeps repeated resets from stacking extra timers that would each drive
        // the game.
        if (timer == null)
        {
            timer = new Timer();
            // java.util.Timer.schedule with a period runs with a fixed delay: the first tick comes
            // after frameDelay ms, then about every frameDelay ms after the previous one.
            timer.schedule(new GameTickTask(this), frameDelay, frameDelay);
        }
    }

    /**
     * Stop the TimerTask
     */
    public final void stopTimer()
    {
        if (timer != null)
        {
            // A cancelled Timer cannot schedule again, so the field is set to null to let
            // startTimer create a fresh one.
            timer.cancel();
            timer = null;
        }
    }
    
    protected final void paint(Graphics g)
    {
        // Clears the screen to white first; if MathUtil.ready is false, that white fill is all
        // that gets drawn.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, MathUtil.screenWidth, MathUtil.screenHeight);
        if (MathUtil.ready)
        {
            if (this.state == STATE_PLAYING || this.state == STATE_OVER)
            {
                // The splash shows only the help image and returns, so no game drawing or
                // collision check runs before play mode.
                if (this.mode == MODE_SPLASH)
                {
                    g.drawImage(this.helpImage, MathUtil.screenWidth / 2, MathUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    return;
                }
                /**The Road**/
                this.road.sprite.setPosition(0, this.road.posY);
                this.road.sprite.paint(g);
                this.road.sprite.setPosition(0, this.road.posY - this.road.sprite.getHeight());
                this.road.sprite.paint(g);
                this.road.sprite.setPosition(0, this.road.posY - (2 * this.road.sprite.getHeight()));
                this.road.sprite.paint(g);
                /**Lanes**/
                for (int i = 0; i < this.laneCount; i++) {
                    /**Collectibles**/
                    for (int m = 0; m < lanes[i].count; m++) {
                        // Slot m is stacked above the lane's scroll position by m heights of slot
                        // 0; for example, with 22-pixel coins and scrollY 100, slots 0, 1 and 2
                        // are drawn at y 100, 78 and 56.
                        lanes[i].sprites[m].setPosition(lanes[i].spawnX, lanes[i].scrollY - (lanes[i].sprites[0].getHeight() * m));
                        lanes[i].sprites[m].paint(g);
                    }
                    // Collected slots are drawn with the bubble sprite at the stored spot.
                    for (int s = 0; s < lanes[i].capacity; s++) {
                        // Goes over every slot up to capacity, not just count, and draws the
                        // bubble for each collected slot.
                        if (lanes[i].active[s])
                        {
                            lanes[i].bubbleSprite.setPosition(lanes[i].positionsX[s], lanes[i].positionsY[s]);
                            lanes[i].bubbleSprite.paint(g);
                        }
                    }
                    /**Collectible Collisions**/
                    for (int n = 0; n < this.lanes[i].count; n++)
                    {
                        // Sprite.collidesWith reports nothing when either sprite is invisible, so
                        // hiding the coin, together with the active flag, ensures each coin is
                        // counted once. The stored bubble position is the lane's spawnX and its
                        // scrollY at the moment of pickup.
                        if (this.player.sprite.collidesWith(lanes[i].sprites[n], true) && !lanes[i].active[n])
                        {
                            midlet.sound.play(3);
                            lanes[i].active[n] = true;
                            lanes[i].positionsX[n] = lanes[i].spawnX;
                            lanes[i].positionsY[n] = lanes[i].scrollY;
                            lanes[i].sprites[n].setVisible(false);
                            this.hud.coinCount++;
                        }
                    }
                }
                /**PowerUps**/
                if (this.powerUps.kind == 0)
                {
                    this.powerUps.nitrousSprite.setPosition(this.powerUps.posX, this.powerUps.posY);
                    this.powerUps.nitrousSprite.paint(g);
                } else if (this.powerUps.kind == 1) {
                    this.powerUps.shieldSprite.setPosition(this.powerUps.posX, this.powerUps.posY);
                    this.powerUps.shieldSprite.paint(g);
                }
                // Picking up nitrous hides the pickup, resets its timer and switches the car to
                // frame sequence 1. The kind test keeps the hidden pickup of the other type from
                // matching.
                if (this.player.sprite.collidesWith(this.powerUps.nitrousSprite, true) && !this.powerUps.nitrousActive && this.powerUps.kind == 0)
                {
                    this.powerUps.nitrousSprite.setVisible(false);
                    this.powerUps.nitrousActive = true;
                    this.powerUps.nitrousTimer = 0;
                    this.player.sprite.setFrameSequence(this.player.frameSequences[1]);
                    midlet.sound.play(5);
                    
                }
                // Picking up a shield hides the pickup and resets its timer; while shieldActive is
                // set, hits cost no life, and the shield overlay is drawn over the car.
                if (this.player.sprite.collidesWith(this.powerUps.shieldSprite, true) && !this.powerUps.shieldActive && this.powerUps.kind == 1)
                {
                    this.powerUps.shieldSprite.setVisible(false);
                    this.powerUps.shieldActive = true;
                    this.powerUps.shieldTimer = 0;
                    midlet.sound.play(5);
                }
                /**Obstacles**/
                for (int a = 0; a < hazardCount; a++) {
                    // variant picks which enemy picture this hazard shows; values other than 0 to
                    // 2 draw nothing.
                    if (this.hazards[a].variant == 0)
                    {
                        this.hazards[a].enemy1Sprite.setPosition(this.hazards[a].posX, this.hazards[a].posY);
                        this.hazards[a].enemy1Sprite.paint(g);
                    } else if (this.hazards[a].variant == 1) {
                        this.hazards[a].enemy2Sprite.setPosition(this.hazards[a].posX, this.hazards[a].posY);
                        this.hazards[a].enemy2Sprite.paint(g);
                    } else if (this.hazards[a].variant == 2) {
                        this.hazards[a].enemy3Sprite.setPosition(this.hazards[a].posX, this.hazards[a].posY);
                        this.hazards[a].enemy3Sprite.paint(g);
                    }
                    /**Fading**/
                    if (this.hazards[a].mudVariant == 0 && this.hazards[a].fading)
                    {
                        this.hazards[a].mud1Sprite.setPosition(this.hazards[a].posX, this.hazards[a].posY);
                        this.hazards[a].mud1Sprite.paint(g);
                    } else if (this.hazards[a].mudVariant == 1 && this.hazards[a].fading) {
                        this.hazards[a].mud2Sprite.setPosition(this.hazards[a].posX, this.hazards[a].posY);
                        this.hazards[a].mud2Sprite.paint(g);
                    }
                    /**Collisions**/
                    if ((this.player.sprite.collidesWith(this.hazards[a].enemy1Sprite, true) && this.hazards[a].variant == 0)
                            || (this.player.sprite.collidesWith(this.hazards[a].enemy2Sprite, true) && this.hazards[a].variant == 1)
                            || (this.player.sprite.collidesWith(this.hazards[a].enemy3Sprite, true) && this.hazards[a].variant == 2))
                    {
                        // Setting blinking makes each hazard count at most one hit until blinking
                        // is cleared again, for example by resetGame.
                        if (!this.hazards[a].blinking)
                        {
                            this.hazards[a].blinking = true;
                            midlet.sound.play(4);
                            // A hit with the shield down costs a life: starting from 3, hits leave
                            // 2, 1, 0 and then -1. The fourth hit takes lives below zero and kills
                            // the player. With the shield up, only the blink and the sound happen.
                            if (!this.powerUps.shieldActive && this.hud.lives >= 0)
                            {
                                this.hud.lives--;
                                this.hazards[a].blinkTimer = 0;
                                this.hazards[a].fading = true;
                                this.hazards[a].fadeTimer = 0;
                                this.hazards[a].mudVariant = MathUtil.randomInt(0, 2);
                                // Hiding the car sprite also stops all of its later collisions,
                                // because collidesWith ignores invisible sprites.
                                if (this.hud.lives < 0)
                                {
                                    this.player.sprite.setVisible(false);
                                    this.player.dead = true;
                                    this.player.deathFrame = 0;
                                    midlet.sound.play(4);
                                }
                            }
                        }
                    }
                }
                /**Player**/
                if (this.player.dead)
                {
                    this.player.dieSprite.setPosition(this.player.posX, this.player.posY);
                    this.player.dieSprite.paint(g);
                } else {
                    this.player.sprite.setPosition(this.player.posX, this.player.posY);
                    this.player.sprite.paint(g);
                }
                // Frame 1 of the speed sprite shows while braking and frame 0 otherwise.
                if (this.player.braking)
                {
                    this.player.speedSprite.setFrame(1);
                } else {
                    this.player.speedSprite.setFrame(0);
                }
                this.player.speedSprite.setPosition(this.player.speedX, this.player.speedY);
                this.player.speedSprite.paint(g);
                if (this.powerUps.shieldActive)
                {
                    this.player.shieldSprite.setPosition(this.player.posX, this.player.posY);
                    this.player.shieldSprite.paint(g);
                }
                /**The Hud**/
                if (this.state == STATE_PLAYING)
                {
                    g.drawImage(this.hud.scoreFrame, 0, this.hud.rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.hud.maxDistFrame, MathUtil.screenWidth, this.hud.rowY, Graphics.TOP | Graphics.RIGHT);
                    g.drawImage(this.hud.currentDistFrame, MathUtil.screenWidth, this.hud.rowY + this.hud.maxDistFrame.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
                    g.drawImage(this.hud.livesFrame, 0, this.hud.lifeRowY, Graphics.TOP | Graphics.LEFT);
                    this.hud.coinSprite.setPosition(0, this.hud.rowY);
                    this.hud.coinSprite.paint(g);
                    /**Lives**/
                    for (int a = 0; a < this.hud.lives; a++) {
                        this.hud.lifeSprite.setPosition(a * this.hud.lifeSprite.getWidth(), this.hud.lifeRowY);
                        this.hud.lifeSprite.paint(g);
                    }
                    g.setColor(0, 0, 0);
                    g.setFont(this.midlet.fontBoldM);
                    // The count is drawn just right of the coin icon, and both distances are
                    // right-aligned to the screen edge, inside their frames.
                    g.drawString("X" + this.hud.coinCount, this.hud.coinSprite.getWidth(), this.hud.rowY, Graphics.TOP | Graphics.LEFT);
                    g.drawString("MaxDist: " + this.hud.maxDist, MathUtil.screenWidth, this.hud.rowY, Graphics.TOP | Graphics.RIGHT);
                    g.drawString("CurrentDist: " + this.hud.currentDist, MathUtil.screenWidth, this.hud.rowY + this.hud.maxDistFrame.getHeight(), Graphics.TOP | Graphics.RIGHT);
                }
                if (this.state == STATE_PLAYING)
                {
                    // Draws the ad band, then the focus highlight below it when slot 1 is
                    // selected, then the back button in the bottom-right corner.
                    midlet.ShowAd(g, 0);
                    if (selectFlags[this.selectedIndex])
                    {
                        g.drawImage(this.midlet.adOnFocus, MathUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);
                    }
                    g.drawImage(this.midlet.image_back_button, MathUtil.screenWidth, MathUtil.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    // GAME is anchored by its bottom and PAUSED by its top at the same centre
                    // point, so the two words stack just above and below the middle of the screen.
                    if (!notPaused) 
                    {
                        /**The Paused Caption**/
                        g.setFont(this.midlet.fontBoldL);
                        g.setColor(255, 255, 255);
                        g.drawString("GAME", this.getWidth() / 2, this.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                        g.drawString("PAUSED", this.getWidth() / 2, this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    // The pause button sits in the bottom-left corner; its frame shows whether the
                    // game is paused.
                    if (!notPaused)
                    {
                        this.pauseSprite.setFrame(1);
                        this.pauseSprite.setPosition(0, MathUtil.screenHeight - this.pauseSprite.getHeight());
                        this.pauseSprite.paint(g);
                    } else {
                        this.pauseSprite.setFrame(0);
                        this.pauseSprite.setPosition(0, MathUtil.screenHeight - this.pauseSprite.getHeight());
                        this.pauseSprite.paint(g);
                    }
                }
                // The game-over panel draws the centred image, the three frames laid out by
                // resetGame, and the coin count as the score.
                if (this.state == STATE_OVER)
                {
                    g.drawImage(this.gameOverScreen.image, MathUtil.screenWidth / 2, MathUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(this.gameOverScreen.scoreFrame, this.gameOverScreen.scoreX, this.gameOverScreen.scoreY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.gameOverScreen.maxDistFrame, this.gameOverScreen.maxDistX, this.gameOverScreen.maxDistY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.gameOverScreen.currentDistFrame, this.gameOverScreen.currentDistX, this.gameOverScreen.currentDistY, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.setFont(this.midlet.fontBoldM);
                    g.drawString("Score: " + this.hud.coinCount, this.gameOverScreen.scoreX, this.gameOverScreen.scoreY, Graphics.TOP | Graphics.LEFT);
                    g.drawString("MaxDist: " + this.hud.maxDist, this.gameOverScreen.maxDistX, this.gameOverScreen.maxDistY, Graphics.TOP | Graphics.LEFT);
                    g.drawString("CurrentDist: " + this.hud.currentDist, this.gameOverScreen.currentDistX, this.gameOverScreen.currentDistY, Graphics.TOP | Graphics.LEFT);
                } else {
                    // In the playing state, alive being false adds a GAME OVER caption with the
                    // same stacked layout as the pause caption.
                    if (!alive)
                    {
                        /**The Game Over Caption**/
                        g.setFont(this.midlet.fontBoldL);
                        g.setColor(255, 255, 255);
                        g.drawString("GAME", this.getWidth() / 2, this.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                        g.drawString("OVER", this.getWidth() / 2, this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                return;
            }
            // Any state other than 1 or 2, such as the initial 0, shows the orientation picture on
            // black.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(this.midlet.orientation, MathUtil.screenWidth / 2, MathUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    
    /**
     * Keys act only once MathUtil.ready is set. During play they steer, brake, pause and trigger
     * ad actions; on the game-over screen every press goes to gameOverScreen.onKey.
     */
    protected final void keyPressed(int keyCode)
    {
        if (MathUtil.ready)
        {
            if (this.state == STATE_PLAYING)
            {
                if (mode == MODE_PLAY)
                {
                    // Handset key codes.
                    switch (keyCode)
                    {
                        case -1:
                        {
                            // Pausing with this key also moves focus to selectedIndex, which is
                            // slot 1, so the ad is highlighted while paused.
                            this.selectItem(this.selectedIndex);
                            notPaused = false;
                            this.midlet.sound.stop(1);
                            break;
                        }
                        case -2:
                        {
                            // The same key brakes while running and, when paused, moves focus back
                            // to slot 0 and resumes the sound.
                            if (notPaused)
                            {
                                this.player.braking = true;
                            } else {
                                this.selectItem(0);
                                notPaused = true;
                                this.midlet.sound.play(1);
                            }
                            break;
                        }
                        // steerDir is a static field on Player; 0 and 1 are set while these keys
                        // are held, and keyReleased puts it back to 2.
                        case -3: {if (notPaused) {Player.steerDir = 0;}break;}
                        case -4: {if (notPaused) {Player.steerDir = 1;}break;}
                        // Both this key and KEY_NUM5 act only if the ad slot has focus.
                        case -5: {activateSelected();break;}
                        case -6:
                        {
                            // Pauses before showing the billboard, so the game stays paused when
                            // the canvas returns.
                            notPaused = false;
                            this.midlet.sound.stop(1);
                            this.midlet.showMidBillboard();
                            break;
                        }
                        case -7:
                        {
                            // Stops the sound before handing off to the midlet with clearCache(2).
                            this.midlet.sound.stop(1);
                            this.midlet.clearCache(2);
                            break;
                        }
                        case KEY_NUM5: {activateSelected();break;}
                    }
                } else {
                    // A key press on the splash does nothing; keyReleased switches it to play.
                    if (mode == MODE_SPLASH)
                    {
                        // the splash screen reacts on key release only
                    }
                }
            } else {
                // Both key press and key release call onKey on the game-over screen, so one
                // keystroke produces two calls.
                if (this.state == STATE_OVER)
                {
                    this.gameOverScreen.onKey();
                }
            }
        }
    }
    
    /**
     * Releasing a key undoes the press effects: it ends braking and recentres steering. Releases
     * are ignored while paused, so a key let go during a pause leaves its press effect in place.
     */
    protected final void keyReleased(int keyCode)
    {
        if (MathUtil.ready)
        {
            if (this.state == STATE_PLAYING)
            {
                if (mode == MODE_PLAY)
                {
                    if (notPaused)
                    {
                        switch (keyCode)
                        {
                            case -2: {if (notPaused) {this.player.braking = false;}break;}
                            case -3: {if (notPaused) {Player.steerDir = 2;}break;}
                            case -4: {if (notPaused) {Player.steerDir = 2;}break;}
                            case -5: {break;}
                        }
                    }
                } else {
                    if (mode == MODE_SPLASH)
                    {
                        // Leaving the splash on the first key release starts play and its sound;
                        // resetGame is not called here.
                        mode = MODE_PLAY;
                        this.midlet.sound.play(1);
                    }
                }
            } else {
                if (this.state == STATE_OVER)
                {
                    this.gameOverScreen.onKey();
                }
            }
        }
    }
    
    /**
     * Clicks the ad only when slot 1 is focused; with slot 0 focused, the select keys do nothing.
     */
    private void activateSelected()
    {
        if (selectFlags[this.selectedIndex])
        {
            this.midlet.ClickAd();
        }
    }
    
    /**
     * Ignores touches in the top advert band and in the back-button corner. Touches in the bottom
     * band reach the player even while paused, while touches elsewhere reach it only when not
     * paused.
     */
    protected final void pointerPressed(int x, int y) 
    {
        if (MathUtil.ready && this.state == STATE_PLAYING && mode == MODE_PLAY && y >= Midlet.V_Advert_H)
        {
            /**All Button Points - Exclude**/
            if (!((x > MathUtil.screenWidth - this.midlet.image_back_button.getWidth()) && (y > MathUtil.screenHeight - Midlet.V_Advert_H)))
            {
                if (y > MathUtil.screenHeight - Midlet.V_Advert_H)
                {
                    this.player.onPress(x, y);
                } else {
                    if (notPaused)
                    {
                        this.player.onPress(x, y);
                    }
                }
            }
        }
    }
    
    protected final void pointerDragged(int x, int y) 
    {

    }

    /**
     * Checks the release regions in order: the top advert band clicks the ad, the bottom-right
     * corner acts as the back button, the bottom-left corner within the pause sprite's width
     * toggles pause, and anything else goes to the player. On the splash, any release starts play;
     * on the game-over screen, any release starts a new run.
     */
    protected final void pointerReleased(int x, int y)
    {
        if (MathUtil.ready)
        {
            if (this.state == STATE_PLAYING)
            {
                if (mode == MODE_PLAY)
                {
                    if (y < Midlet.V_Advert_H)
                    {
                        this.midlet.ClickAd();
                        this.midlet.sound.stop(1);
                    } else if ((x > (MathUtil.screenWidth - this.midlet.image_back_button.getWidth())) && (y > MathUtil.screenHeight - Midlet.V_Advert_H)) {
                        this.midlet.clearCache(2);
                        this.midlet.sound.stop(1);
                    } else if (x < this.pauseSprite.getWidth() && y > MathUtil.screenHeight - Midlet.V_Advert_H) {
                        // The toggle works only while slot 0 is focused. After pausing with the
                        // key that focuses slot 1, a touch on this button cannot resume until the
                        // resume key moves focus back.
                        if (selectFlags[0])
                        {
                            if (notPaused)
                            {
                                notPaused = false;
                                this.midlet.sound.stop(1);
                                this.midlet.showMidBillboard();
                            } else {
                                notPaused = true;
                                this.midlet.sound.play(1);
                            }
                        }
                    } else {
                        // Releases in the bottom band reach the player even while paused; releases
                        // above it only when running.
                        if (y > MathUtil.screenHeight - Midlet.V_Advert_H)
                        {
                            this.player.onRelease(x, y);
                        } else {
                            if (notPaused)
                            {
                                this.player.onRelease(x, y);
                            }
                        }
                    }
                } else {
                    if (mode == MODE_SPLASH)
                    {
                        mode = MODE_PLAY;
                        this.midlet.sound.play(1);
                    }
                }
            } else {
                if (this.state == STATE_OVER)
                {
                    // Any release on the game-over screen restarts immediately; resetGame reloads
                    // the stored best distance.
                    this.resetGame();
                }
            }
        }
    }
    
    /**
     * Pauses and silences the game whenever the canvas is hidden, so the player has to resume it
     * by hand when it comes back.
     */
    protected final void hideNotify()
    {
        super.hideNotify();
        notPaused = false;
        this.midlet.sound.stop(1);
    }
    
    protected final void showNotify()
    {
        super.showNotify();
    }

    /**
     * Prepare for the gameover screen
     */
    public final void showGameOver()
    {
        state = STATE_OVER;
        this.midlet.showMidBillboard();
    }
    
    /**
     * Showing the gameover screen
     */
    public final void onGameOver()
    {
        // The best distance outlasts the run, read back by resetGame.
        Storage.write("highScore", String.valueOf(this.hud.maxDist));
        this.showGameOver();
    }
    
    /**
     * Request of the repaint
     */
    public final void requestRepaint()
    {
        this.repaint();
        this.serviceRepaints();
    }
}
