import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

/**
 * The jobs, played through the game as it runs in MicroEmulator's Headless device. The game's
 * state is static and its thread never ends, so it is started once and the tests run in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

	static final int FLOOR = 0xFFFFFF, WALL1 = 0x606060, WALL2 = 0x964B00, PLAYER = 0x000080;

	@BeforeClass
	public static void start() throws Exception {
		Thread device = new Thread(new Runnable() {
			public void run() {
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "FW" });
			}
		});
		device.setDaemon(true);
		device.start();
		waitFor(new Check() {
			public boolean ok() {
				return M.I != null && pixel(50, 50) == PLAYER;
			}
		});
	}

	@Test
	public void test1StartShowsMapWithPlayer() throws Exception {
		assertMap("/map.txt");
		waitFor(new Check() {
			public boolean ok() {
				return pixel(8, 8) == WALL1 && pixel(3 * 16 + 8, 16 + 8) == WALL2 && pixel(40, 40) == FLOOR
						&& pixel(50, 50) == PLAYER && pixel(65, 65) == PLAYER;
			}
		});
	}

	@Test
	public void test2WalkStopsAtBothKindsOfWall() throws Exception {
		// '2' block above the start: stopped at 18, before the '1' border would stop it at 24
		assertEquals(18, hold(50, false));
		// '1' border on the left: stopped at 24
		assertEquals(24, hold(52, true));
	}

	@Test
	public void test3StarAndHashSwitchMaps() throws Exception {
		tap(42);
		assertMap("/map2.txt");
		tap(35);
		assertMap("/map.txt");
	}

	@Test
	public void test4ZeroOpensAndClosesVisualizer() throws Exception {
		tap(48);
		waitFor(new Check() {
			public boolean ok() {
				int black = 0, ray = 0;
				for (int y = 0; y < M.I.getHeight(); y++) {
					for (int x = 0; x < M.I.getWidth(); x++) {
						int c = pixel(x, y);
						black += c == 0 ? 1 : 0;
						ray += isRay(c) ? 1 : 0;
					}
				}
				return black > M.I.getWidth() * M.I.getHeight() / 2 && ray > 100;
			}
		});
		assertEquals(Player.STARTED, P.p.getState());
		// the 15 rays leave the centre evenly, 24 degrees apart
		waitFor(new Check() {
			public boolean ok() {
				return evenRays(M.I.getWidth() / 2, M.I.getHeight() / 2, 30);
			}
		});
		tap(48);
		waitFor(new Check() {
			public boolean ok() {
				return pixel(40, 40) == FLOOR && pixel(50, 50) != 0;
			}
		});
		assertTrue(P.p.getState() != Player.STARTED);
	}

	// holds a key until the map stops scrolling in 6 px steps; answers where it stopped
	static int hold(int key, boolean horizontal) throws Exception {
		int last = horizontal ? M.tri2 : M.tri, still = 0;
		M.T.keyPressed(key);
		for (int wait = 0; still < 50 && wait < 1000; wait++) {
			int now = horizontal ? M.tri2 : M.tri;
			assertEquals(0, now % 6);
			still = now == last ? still + 1 : 0;
			last = now;
			Thread.sleep(10);
		}
		M.T.keyReleased(key);
		return last;
	}

	// looks round a circle of radius r for ray pixels: 15 runs of them, each 24 degrees from the next
	static boolean evenRays(int cx, int cy, int r) {
		boolean[] ray = new boolean[720];
		for (int half = 0; half < 720; half++) {
			double angle = Math.toRadians(half / 2.0);
			ray[half] = isRay(pixel(cx + (int) Math.round(r * Math.cos(angle)), cy + (int) Math.round(r * Math.sin(angle))));
		}
		double[] mids = new double[720];
		int runs = 0;
		for (int at = 0; at < 720; at++) {
			if (ray[at] && !ray[(at + 719) % 720]) {
				int end = at;
				while (ray[(end + 1) % 720] && end < at + 720) {
					end++;
				}
				mids[runs++] = (at + end) / 4.0;
			}
		}
		for (int run = 0; run < runs; run++) {
			double gap = ((mids[(run + 1) % runs] - mids[run]) % 360 + 360) % 360;
			if (Math.abs(gap - 24) > 3) {
				return false;
			}
		}
		return runs == 15;
	}

	static boolean isRay(int c) {
		return (c & 0xFF00FF) == 0xFF0000 && c != 0xFF0000;
	}

	static void tap(int key) throws Exception {
		M.T.keyPressed(key);
		Thread.sleep(100);
		M.T.keyReleased(key);
	}

	static void assertMap(final String name) throws Exception {
		final BufferedReader in = new BufferedReader(new InputStreamReader(GameTest.class.getResourceAsStream(name)));
		final String[] rows = new String[16];
		for (int y = 0; y < 16; y++) {
			rows[y] = in.readLine();
		}
		in.close();
		waitFor(new Check() {
			public boolean ok() {
				for (int y = 0; y < 16; y++) {
					for (int x = 0; x < 16; x++) {
						if (!M.map[x][y].equals(String.valueOf(rows[y].charAt(x)))) {
							return false;
						}
					}
				}
				return true;
			}
		});
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		M.I.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	interface Check {
		boolean ok();
	}

	static void waitFor(Check check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!check.ok()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
