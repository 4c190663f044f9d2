/*
 * Drives a run through keys, pointer presses and hand ticks from TestGame, checking steering,
 * braking and the death sequence. Each test begins from TestGame.play, a fresh run with its first
 * frame already painted.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MathUtil;
import unnamed.Player;

public class DrivingTest {
    @Test
    public void arrowKeysSteerUntilTheScreensEdge() {
        GameCanvas game = TestGame.play();
        Player player = game.player;
        // right is the largest posX the clamp in Player.update allows.
        int right = MathUtil.screenWidth - player.sprite.getWidth();
        player.posX = right / 2;
        game.keyPressed(-3);
        TestGame.tick(1);
        assertTrue(player.posX < right / 2);
        TestGame.tick(40);
        // The clamp keeps posX at 0 however many more ticks pass once the edge is reached.
        assertEquals(0, player.posX);
        game.keyReleased(-3);
        game.keyPressed(-4);
        TestGame.tick(40);
        assertEquals(right, player.posX);
        game.keyReleased(-4);
        // After the release steerDir is 2, so a tick leaves the car at the edge.
        TestGame.tick(1);
        assertEquals(right, player.posX);
    }

    @Test
    public void downBrakesTheRoadAndShowsThePedalUntilReleased() {
        GameCanvas game = TestGame.play();
        game.keyPressed(-2);
        TestGame.tick(1);
        // Road.update halves the step while braking, with integer division.
        assertEquals(game.road.scrollStep / 2, game.road.scrollSpeed);
        TestGame.paint(0, 0);
        // Only a paint updates the pedal's frame, so one is needed before it can be checked.
        assertEquals(1, game.player.speedSprite.getFrame());
        game.keyReleased(-2);
        TestGame.tick(1);
        assertEquals(game.road.scrollStep, game.road.scrollSpeed);
    }

    @Test
    public void touchBrakesOnThePedalSteersByHalfAndNotFromThePauseButton() {
        GameCanvas game = TestGame.play();
        Player player = game.player;
        game.pointerPressed(player.speedX + 1, player.speedY + 1);
        assertTrue(player.braking);
        game.pointerReleased(player.speedX + 1, player.speedY + 1);
        assertFalse(player.braking);
        // Presses above the bottom strip steer towards the pressed half: the left edge gives 0,
        // the right edge 1.
        game.pointerPressed(1, MathUtil.screenHeight / 2);
        assertEquals(0, Player.steerDir);
        game.pointerReleased(1, MathUtil.screenHeight / 2);
        assertEquals(2, Player.steerDir);
        game.pointerPressed(MathUtil.screenWidth - 1, MathUtil.screenHeight / 2);
        assertEquals(1, Player.steerDir);
        game.pointerReleased(MathUtil.screenWidth - 1, MathUtil.screenHeight / 2);
        // A press in the bottom strip away from the pedal neither steers nor brakes.
        game.pointerPressed(1, MathUtil.screenHeight - 1);
        assertEquals(2, Player.steerDir);
        assertFalse(player.braking);
    }

    @Test
    public void theFatalHitStopsTheWorldAndGameOverFollows() {
        GameCanvas game = TestGame.play();
        // With lives at 0 the next unshielded hit is fatal.
        game.hud.lives = 0;
        TestGame.hitBy(0);
        assertTrue(game.player.dead);
        TestGame.tick(1);
        // roadY is taken after one tick, once the road has stopped.
        int roadY = game.road.posY;
        TestGame.tick(game.player.frameTicks);
        assertEquals(roadY, game.road.posY);
        // After frameTicks more ticks alive is false, yet state stays playing for a while longer.
        assertFalse(GameCanvas.alive);
        assertEquals(GameCanvas.STATE_PLAYING, GameCanvas.state);
        TestGame.tick(2000 / GameCanvas.frameDelay + 2);
        assertFalse(GameCanvas.STATE_PLAYING == GameCanvas.state);
    }
}
