/*
 * Checks that the game opens on the help splash, where a key press does not steer, and that its
 * release switches to MODE_PLAY, changing the colour at the screen's centre.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.MathUtil;

public class StartTest {
    @Test
    public void theGameOpensOnTheHelpSplashAndAKeyReleaseDrives() {
        GameCanvas game = TestGame.start();
        assertEquals(0x78c8ff, TestGame.paint(MathUtil.screenWidth / 2, MathUtil.screenHeight / 2));
        game.keyPressed(-3);
        assertEquals(2, unnamed.Player.steerDir);
        game.keyReleased(-3);
        assertEquals(GameCanvas.MODE_PLAY, GameCanvas.mode);
        assertEquals(0x5a5a5a, TestGame.paint(MathUtil.screenWidth / 2, MathUtil.screenHeight / 2));
    }
}
