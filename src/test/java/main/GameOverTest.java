/*
 * Checks the saved-value store, and that a run ended by a fatal hit and then a key restarts with
 * lives, coins and distance reset while the best distance carries over.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Storage;

public class GameOverTest {
    @Test
    public void storageGivesNullForANewKeyAndKeepsTheLastWrite() {
        // start brings up the emulator with an in-memory record store, which Storage needs.
        TestGame.start();
        assertNull(Storage.read("neverWritten"));
        Storage.write("twice", "1");
        Storage.write("twice", "22");
        assertEquals("22", Storage.read("twice"));
    }

    @Test
    public void aKeyAfterGameOverStartsAFreshRunThatKeepsTheRecord() {
        GameCanvas game = TestGame.play();
        // Puts lane 0's coins on the car, so the next paint collects at least one.
        game.lanes[0].spawnX = game.player.posX;
        game.lanes[0].scrollY = game.player.posY;
        TestGame.paint(0, 0);
        TestGame.tick(2 * game.hud.distTickLimit);
        int record = game.hud.maxDist;
        assertTrue(record > 0 && game.hud.coinCount > 0);
        game.hud.lives = 0;
        TestGame.hitBy(0);
        // Ticks until state leaves playing, at most 200 times.
        for (int i = 0; i < 200 && GameCanvas.state == GameCanvas.STATE_PLAYING; i++) {
            TestGame.tick(1);
        }
        game.keyPressed(-5);
        // As in TestGame.play, the timer is stopped after the reset.
        game.stopTimer();
        assertEquals(GameCanvas.STATE_PLAYING, GameCanvas.state);
        assertEquals(3, game.hud.lives);
        assertEquals(0, game.hud.coinCount);
        assertEquals(0, game.hud.currentDist);
        assertEquals(record, game.hud.maxDist);
    }
}
