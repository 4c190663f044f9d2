/*
 * Checks that key -7 during a run releases the canvas's images, leaving the road sprite null, and
 * that the MIDlet stops being the current one.
 */
package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class BackTest {
    @Test
    public void theRightSoftKeyReleasesTheGameAndEndsIt() {
        GameCanvas game = TestGame.play();
        game.keyPressed(-7);
        assertNull(game.road.sprite);
        assertFalse(MIDletBridge.getCurrentMIDlet() == TestGame.midlet);
    }
}
