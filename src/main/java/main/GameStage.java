package main;

/**
 * The gate GameTickTask reads: the game only ticks while timer is RUNNING.
 */
public final class GameStage {
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;

    public static int timer;
}
