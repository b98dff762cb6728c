import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one resource through javax.microedition.media. a and a() answer -1 when they succeed and
 * 0 when they fail.
 */
public class P {

	public static Player p = null;

	// creates and prefetches a player for a resource of the jar; a missing resource fails
	public static int a(String resource, String type) {
		InputStream stream = S.r(resource);
		if (stream == null) {
			return 0;
		}
		try {
			p = Manager.createPlayer(stream, type);
			p.prefetch();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int a() {
		try {
			p.start();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}

	// stops the player and releases it; the next a(resource, type) creates a new one
	public static void b() throws Exception {
		p.stop();
		p.close();
	}
}
