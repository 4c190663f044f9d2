package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music and sound effects: 1 the music, which loops until stopped, 3 a coin, 4 a crash and 5 a
 * power-up. A sound that can't be played is printed and skipped.
 */
public final class Sound {

    private static final String[] FILES = new String[]{null, "/sounds/music.wav", null, "/sounds/coin.wav", "/sounds/crash.wav", "/sounds/powerup.wav"};
    private Player[] players = new Player[FILES.length];

    /**
     * Starts sound id from its beginning.
     */
    public final void play(int id) {
        try {
            if (players[id] == null) {
                players[id] = Manager.createPlayer(getClass().getResourceAsStream(FILES[id]), "audio/x-wav");
                players[id].realize();
                if (id == 1) {
                    players[id].setLoopCount(-1);
                }
            } else {
                players[id].stop();
                players[id].setMediaTime(0);
            }
            players[id].start();
        } catch (Exception e) {
            // e.g. no audio line on the machine
            e.printStackTrace();
        }
    }

    public final void stop(int id) {
        try {
            if (players[id] != null) {
                players[id].stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
