/*
 * Advances the game by one frame on each timer run: when the stage timer is running, the game is
 * unpaused, in play mode and in the playing state, it updates the road, player, lanes, power-ups,
 * HUD and hazards in that order. After the player dies, these updates keep running for a short
 * delay, then onGameOver is called. A repaint is requested whenever the stage timer is running,
 * even while paused or in another mode.
 */
package main;

import java.util.TimerTask;

//Timer Tick Task
final class GameTickTask extends TimerTask {
    private GameCanvas game;

    private int tick = 0;
    private int tickLimit = 10;
    GameTickTask(GameCanvas game) {
        this.game = game;
        // About two seconds of ticks; with frameDelay 50 this gives 40. frameDelay must be
        // non-zero here.
        tickLimit = 2000 / GameCanvas.frameDelay;
    }
    public final void run() {
        if (GameStage.timer == GameStage.RUNNING) {
            if (GameCanvas.notPaused) {
                if (GameCanvas.mode == GameCanvas.MODE_PLAY) {
                    if (GameCanvas.state == GameCanvas.STATE_PLAYING) {
                        if (!GameCanvas.alive) {
                            // keep animating for a short while before showing game over
                            if (tick <= tickLimit) {
                                tick++;
                                game.road.update();
                                game.player.update();
                                for (int i = 0; i < game.laneCount; i++) {
                                    game.lanes[i].update();
                                }
                                game.powerUps.update();
                                game.hud.update();
                                for (int i = 0; i < game.hazardCount; i++) {
                                    game.hazards[i].update();
                                }

                            } else {
                                // Cleared so that a later death gets the full delay again.
                                tick = 0;
                                game.onGameOver();

                            }
                        } else {
                            game.road.update();
                            game.player.update();
                            for (int i = 0; i < game.laneCount; i++) {
                                game.lanes[i].update();
                            }
                            game.powerUps.update();
                            game.hud.update();
                            for (int i = 0; i < game.hazardCount; i++) {
                                game.hazards[i].update();
                            }

                        }

                    }
                }
            }
            // Outside the pause and mode checks, so a paused or non-play screen is still redrawn.
            game.requestRepaint();
        }
    }
}
