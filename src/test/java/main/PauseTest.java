/*
 * Checks pausing with key -1 and resuming with key -2, and that two taps at the bottom-left corner
 * pause and then resume; GameCanvas.notPaused carries the state.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MathUtil;

public class PauseTest {
    @Test
    public void upPausesTheRoadAndDownResumesWithoutBraking() {
        GameCanvas game = TestGame.play();
        game.keyPressed(-1);
        assertFalse(GameCanvas.notPaused);
        int roadY = game.road.posY;
        // Ticks while paused leave the road where it was.
        TestGame.tick(3);
        assertEquals(roadY, game.road.posY);
        game.keyPressed(-2);
        assertTrue(GameCanvas.notPaused);
        // While paused, key -2 resumes rather than braking.
        assertFalse(game.player.braking);
        TestGame.tick(1);
        assertFalse(roadY == game.road.posY);
    }

    @Test
    public void thePauseButtonPausesAndResumes() {
        GameCanvas game = TestGame.play();
        // One press and release makes one toggle.
        game.pointerPressed(1, MathUtil.screenHeight - 1);
        game.pointerReleased(1, MathUtil.screenHeight - 1);
        assertFalse(GameCanvas.notPaused);
        game.pointerPressed(1, MathUtil.screenHeight - 1);
        game.pointerReleased(1, MathUtil.screenHeight - 1);
        assertTrue(GameCanvas.notPaused);
    }
}
