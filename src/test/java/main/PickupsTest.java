/*
 * Puts a coin, a power-up or an obstacle on the car by hand and paints, since paint is where
 * collisions are tested, then checks counts, effects and lives.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.EnemyGroup;
import unnamed.PowerUps;

public class PickupsTest {
    @Test
    public void drivingIntoACoinCountsItOnceAndItsBubbleRises() {
        GameCanvas game = TestGame.play();
        EnemyGroup lane = game.lanes[0];
        // One coin in the lane, so index 0 is the one on the car.
        lane.count = 1;
        lane.spawnX = game.player.posX;
        lane.scrollY = game.player.posY;
        TestGame.paint(0, 0);
        assertEquals(1, game.hud.coinCount);
        assertTrue(lane.active[0]);
        // A second paint over the same coin leaves the count at 1.
        TestGame.paint(0, 0);
        assertEquals(1, game.hud.coinCount);
        TestGame.tick(1);
        // A tick moves the taken coin up past the car.
        assertTrue(lane.positionsY[0] < game.player.posY);
    }

    @Test
    public void nitroDoublesTheRoadAndTheDistanceUntilItRunsOut() {
        GameCanvas game = TestGame.play();
        // Measures a plain run over two distance counts, then restarts to compare it with nitro.
        TestGame.tick(2 * game.hud.distTickLimit);
        int plainDist = game.hud.currentDist;
        assertTrue(plainDist > 0);
        game = TestGame.play();
        PowerUps powerUps = game.powerUps;
        powerUps.kind = 0;
        powerUps.posX = game.player.posX;
        powerUps.posY = game.player.posY;
        TestGame.paint(0, 0);
        assertTrue(powerUps.nitrousActive);
        TestGame.tick(2 * game.hud.distTickLimit);
        assertEquals(2 * game.road.scrollStep, game.road.scrollSpeed);
        // At double speed each count adds twice as many steps.
        assertEquals(2 * plainDist, game.hud.currentDist);
        // Effects last 5000 / frameDelay ticks, as PowerUps.reset sets.
        TestGame.tick(5000 / GameCanvas.frameDelay);
        assertFalse(powerUps.nitrousActive);
        // One more tick is needed before scrollSpeed drops back.
        TestGame.tick(1);
        assertEquals(game.road.scrollStep, game.road.scrollSpeed);
    }

    @Test
    public void aHitUnderTheShieldCostsNoLife() {
        GameCanvas game = TestGame.play();
        game.powerUps.kind = 1;
        game.powerUps.posX = game.player.posX;
        game.powerUps.posY = game.player.posY;
        TestGame.paint(0, 0);
        assertTrue(game.powerUps.shieldActive);
        TestGame.hitBy(0);
        // Under the shield the obstacle blinks and lives stay at the starting 3.
        assertTrue(game.hazards[0].blinking);
        assertEquals(3, game.hud.lives);
    }

    @Test
    public void anUnshieldedHitCostsOneLifeAndShowsTheMud() {
        GameCanvas game = TestGame.play();
        TestGame.hitBy(0);
        assertEquals(2, game.hud.lives);
        assertTrue(game.hazards[0].fading);
        // Staying in contact costs no more.
        TestGame.hitBy(0);
        assertEquals(2, game.hud.lives);
    }
}
