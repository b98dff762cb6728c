import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All state is static and shared. The display changes only when drawing is followed by repaint and
 * serviceRepaints, since paint just copies I.
 */
public class M extends GameCanvas implements Runnable {

	// canvas
	public static M T = null;

	// graphics content
	public static Graphics G = null;
	public static Image I = null;

	// generic storage
	public static int IC[] = null;

	// key latches
	public static int KC = 0;
	public static int KP = 0;
	public static int key = 0;

	// loop spares
	public static int l = 0;
	public static int k = 0;
	public static int j = 0;
	public static int dir2 = 0;
	public static int sw = 0;
	public static int sh = 0;

	// math scratch
	public static int a = 0;

	// temporaries
	public static int image_id = 0;
	public static int b = 0;
	public static int ri = 0;
	public static int ri2 = 0;

	public static int zx = 0;
	public static int zc = 0;

	// game state
	public static int m = 0;
	public static int cmd = 0;
	public static int dir = 0;
	public static int i = 0;

	public static int a2 = 0;
	public static int a4 = 0;
	public static int a1 = 0;
	public static int a3 = 0;

	public static int a5 = 0;
	public static int a7 = 0;
	public static int a6 = 0;
	public static int a8 = 0;

	// view state
	public static int u = 0;
	public static int tri2 = 0;
	public static int tri = 0;

	public static int screenheight = 0;
	public static int screenwidth = 0;
	public static int h = 0;
	public static int w = 0;

	public static int xm = 0;
	public static int ym = 0;
	public static int dx = 0;
	public static int dy = 0;
	public static int xx = 0;
	public static int yy = 0;
	public static int move = 0;
	public static int n = 0;
	public static int x = 0;
	public static int y = 0;

	public static int mc = 0;
	public static int wi = 0;
	public static int hh = 0;
	public static int hi = 0;

	// resources
	public static Image ms = null;
	public static Image mh = null;
	public static Image ma = null;
	public static Image mq = null;
	public static Image arrow = null;
	public static Image tile1 = null;
	public static Image tile = null;
	public static Image img = null;

	// tile map and io
	public static String[][] map = null;
	public static String line = null;
	public static InputStream res = null;

	// ui
	public static Command ok = null;
	public static Command clicked = null;

	// random
	public static Random RNG = null;

	// main menu items
	public static int convert,selindex,open_map,quit,settings;

	public M() {
		// false keeps key events reaching keyPressed and keyReleased, which feed KC and KP.
		super(false);
		setFullScreenMode(true);
	}

	public void paint(Graphics graphics) {
		// blit offscreen buffer to the actual device surface
		graphics.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void run() {
		try {
			// Any exception from R ends the thread without a trace.
			R();
		} catch (Exception e) {
		}
	}

	public void keyPressed(int key) {
		// KC is a one-shot latch: readers copy it and reset it to 0, so each press is handled
		// once. KP stays set while the key is down.
		KC = key;
		KP = key;
	}

	public void keyReleased(int key) {
		// Any release clears KP, even if another key is still held.
		KP = 0;
	}

	// --- menu text color/font selector ---

	public static void menucolor(int index) throws Exception {
		// highlight selected menu item with red bold font, otherwise blue plain
		if ((index == mc ? -1 : 0) != 0) {
			G.setFont(Font.getFont(0, Font.STYLE_BOLD, 0));
			G.setColor(255, 0, 0);
		} else {
			G.setFont(Font.getFont(0, Font.STYLE_PLAIN, 0));
			G.setColor(0, 0, 255);
		}
	}

	// --- help screen ---

	public static void help() throws Exception {
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		Ticker ticker = new Ticker("Игра написана Acme Soft 2006");
		FW.F.setTicker(ticker);
		FW.F.append("Crazy Monkey - эмулятор игрового автомата.");
		Command commandOk = new Command("OK", Command.OK, 1);
		FW.CD.addCommand(commandOk);

		T.repaint();
		T.serviceRepaints();
		// wait until OK is chosen
		do {
			Thread.sleep(100);
			// This is polled every 100 ms. LC is cleared on each poll, so any other command chosen
			// meanwhile is dropped, and only commandOk ends the wait.
			Command last = FW.LC;
			FW.LC = null;
			clicked = last;
		} while ((clicked != commandOk ? 0 : -1) == 0);
		FW.CD.removeCommand(commandOk);
		// A fresh Form replaces the one holding the ticker and text, so the next screen starts
		// empty. The new form needs its listener set again; the canvas is shown once more.
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD = T;
	}

	// --- music visualizer ---

	public static void vis() throws Exception {
		int sampleIndex = 0;
		int noiseStep = 0;
		int rayStep = 0;
		int k = 0;
		int j = 0;
		int cx = 0;
		int cy = 0;
		int nx = 0;
		int ny = 0;
		int tickMul = 0;

		int[] length = new int[5];

		// quit when the music cannot be opened or started
		if ((~P.a("/music.mid", "audio/midi")) != 0) {
			// This is reached unless P.a returned -1. Joining the current thread waits forever, so
			// the lines after it never run.
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000);
		}
		if ((~P.a()) != 0) {
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000);
		}

		// set tickMul
		if ((I.getWidth() <= I.getHeight() ? 0 : -1) != 0) {
			// One fifth of the shorter side, e.g. a 240x320 image uses 240 / 5 = 48.
			tickMul = F.fI(I.getHeight() / 5);
		} else {
			tickMul = F.fI(I.getWidth() / 5);
		}

		RNG = new Random();
		// Masking with -1 >>> 1 clears the sign bit, so the remainder is 0..369. The rerolls below
		// use 0..359.
		sampleIndex = (RNG.nextInt() & -1 >>> 1) % 370;
		noiseStep = F.M(F.fI(sampleIndex), F.fI(3, 14159));
		noiseStep = F.D(noiseStep, F.fI(180));
		rayStep = F.D(F.M(F.fI(3, 14159), F.fI(2)), F.fI(15));

		int keyCopy;

		do {
			// occasionally change noise step
			int r = (RNG.nextInt() & -1 >>> 1) % 50;
			// r is 0 about once in 50 frames.
			if ((r != 0 ? 0 : -1) != 0) {
				sampleIndex = (RNG.nextInt() & -1 >>> 1) % 360;
				noiseStep = F.M(F.fI(sampleIndex), F.fI(3, 14159));
				noiseStep = F.D(noiseStep, F.fI(180));
			}

			// advance first lag buffer
			// Only length[0] is driven directly; the chain below carries it forward.
			length[0] = length[0] + F.D(F.s(noiseStep), F.fI(10));

			// low-pass chain
			k = 2;
			// Ascending order matters: entry k-1 is updated from entry k-2 after that one has
			// already changed this frame.
			while (5 >= k) {
				int prev = k - 2;
				int dst = k - 1;
				length[dst] = length[dst]
						+ (length[prev] - F.M(length[dst], F.fI(1)));
				k++;
			}

			// clear background
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());

			// 15 rays
			k = 0;
			// 15 rays, each drawn as 4 joined segments (j = 2..5).
			while (14 >= k) {
				// start at the screen centre
				cx = F.M(F.fI(0, 50000), F.fI(I.getWidth()));
				cy = F.M(F.fI(0, 50000), F.fI(I.getHeight()));

				j = 2;
				while (5 >= j) {
					// shade by depth
					G.setColor(255, F.tI(F.fI(255 - 5 * j / 5)), 0);

					// direction
					nx = F.M(F.fI(k), rayStep) + length[j - 1];
					ny = F.M(F.fI(k), rayStep) + length[j - 1];

					// endpoints
					nx = F.M(F.C(nx), tickMul);
					ny = F.M(F.s(ny), tickMul);

					nx = cx + nx;
					ny = cy + ny;

					// draw and advance
					G.drawLine(F.tI(cx), F.tI(cy), F.tI(nx), F.tI(ny));
					// Each segment starts where the previous one ended.
					cx = nx;
					cy = ny;

					j++;
				}
				k++;
			}

			T.repaint();
			T.serviceRepaints();

			keyCopy = KC;
			// Only the '0' key (48) leaves the visualizer; other keys are consumed and ignored.
			KC = 0;
		} while ((keyCopy != 48 ? 0 : -1) == 0);

		P.b();
	}

	// --- about screen ---

	public static void about() throws Exception {
		Display.getDisplay(FW.fw).setCurrent(FW.F);
		FW.CD = FW.F;
		Ticker ticker = new Ticker(
				"Игра написана на Midlet Pascale. Без использования разных либ");
		FW.F.setTicker(ticker);
		FW.F.append("NightOwlDev");
		FW.F.append("спасибо ему за");
		FW.F.append("поддержку кодинга");
		Command commandOk = new Command("OK", Command.BACK, 1);
		FW.CD.addCommand(commandOk);

		T.repaint();
		T.serviceRepaints();
		// wait until OK is chosen
		do {
			Thread.sleep(100);
			Command last = FW.LC;
			FW.LC = null;
			clicked = last;
		} while ((clicked != commandOk ? 0 : -1) == 0);
		FW.CD.removeCommand(commandOk);
		FW.F = new Form(new String());
		FW.F.setCommandListener(FW.fw);
		Display.getDisplay(FW.fw).setCurrent(T);
		FW.CD = T;
	}

	// --- main menu ---

	public static void menu() throws Exception {
		int baseY = 0;

		String[] items = new String[4];

		IC[0] = 0;
		while (IC[0] <= 3) {
			items[IC[0]] = new String();
			IC[0]++;
		}

		mc = 0;
		items[0] = "Поиск";
		items[1] = "Помощь";
		items[2] = "О программе";
		items[3] = "Выход";

		do {
			// base vertical pivot for layout
			baseY = hi / 2 - 60;

			// background
			G.setFont(Font.getFont(0, 0, 0));
			G.setColor(50, 12, 11);
			G.fillRect(0, 0, wi, hi);

			// selection frame
			G.setColor(64, 64, 64);
			// hh still holds the previous pass's font height (0 on the first pass); it is
			// refreshed below.
			G.fillRect(mc * 30, 45 - hh + baseY, 28, 25);

			// icons and label
			G.setColor(30, 64, 129);
			hh = G.getFont().getHeight();

			// draw menu icons
			G.drawImage(ms, 5, 45 - hh + baseY, Graphics.TOP | Graphics.LEFT);
			G.drawImage(mh, 35, 45 - hh + baseY, Graphics.TOP | Graphics.LEFT);
			G.drawImage(ma, 65, 45 - hh + baseY, Graphics.TOP | Graphics.LEFT);
			G.drawImage(mq, 95, 45 - hh + baseY, Graphics.TOP | Graphics.LEFT);

			// current item label
			G.drawString(items[mc], 32, 105 - hh + baseY,
					Graphics.TOP | Graphics.LEFT);

			T.repaint();
			T.serviceRepaints();

			// key handling
			key = KC;
			KC = 0;

			// (a != b ? 0 : -1) != 0 is true exactly when a == b. Every key and tile test uses
			// this form. Here '*' opens the visualizer.
			if ((key != 42 ? 0 : -1) != 0) {
				vis();
			}

			// move selection
			if (((key != 52 ? 0 : -1) | (key != -3
					? 0
					: -1) | (key != 2 ? 0 : -1)) != 0) {
				// Adding 4 before % keeps the result non-negative: 0 wraps to 3.
				mc = (mc + 4 - 1) % 4;
			}
			if (((key != -4 ? 0 : -1) | (key != 5
					? 0
					: -1) | (key != 54 ? 0 : -1)) != 0) {
				// 3 wraps to 0.
				mc = (mc + 1) % 4;
			}

			// activate selection
			if (((key != 53 ? 0 : -1) | (key != -26 ? 0 : -1)
					| (key != -5 ? 0 : -1) | (key != 20 ? 0 : -1)) != 0) {
				// Item 3 ends the app; items 2 and 1 open their screens and come back here.
				if ((mc != 3 ? 0 : -1) != 0) {
					FW.fw.destroyApp(true);
					Thread.currentThread().join();
					Thread.sleep(1000);
				}
				if ((mc != 2 ? 0 : -1) != 0) {
					about();
				}
				if ((mc != 1 ? 0 : -1) != 0) {
					help();
				}
			}

		} while ((key != 6 ? 0 : -1) == 0);
	}

	// --- map loading ---

	public static void loadmap() throws Exception {
		// Reads 16 lines of 16 characters into map[x][y] (column, row). Cells 16..25 keep their
		// empty strings.
		res = S.r("/map.txt");
		y = 0;
		while (15 >= y) {
			String str = S.nl(res);
			line = new String(str);
			x = 0;
			while (15 >= x) {
				str = String.valueOf((char) S.gc(line, x));
				map[x][y] = str;
				x++;
			}
			y++;
		}
		S.r(res);
	}

	public static void loadmap2() throws Exception {
		// Same layout as loadmap, read from /map2.txt.
		res = S.r("/map2.txt");
		y = 0;
		while (15 >= y) {
			String str = S.nl(res);
			line = new String(str);
			x = 0;
			while (15 >= x) {
				str = String.valueOf((char) S.gc(line, x));
				map[x][y] = str;
				x++;
			}
			y++;
		}
		S.r(res);
	}

	// --- tile rendering ---

	public static void redrawmap() throws Exception {
		y = 0;

		while (15 >= y) {
			x = 0;
			while (15 >= x) {

				// draw type '1'
				if ((map[x][y].compareTo(String.valueOf('1')) != 0
						? 0
						: -1) != 0) {
					// Cells are shifted by the scroll offsets tri2/tri: column 3 with tri2 = -12
					// lands at x 36. Only '1' and '2' cells are drawn.
					zx = x * 16 + tri2;
					zc = y * 16 + tri;
					G.drawImage(tile1, zx, zc, Graphics.TOP | Graphics.LEFT);
				}

				// draw type '2'
				if ((map[x][y].compareTo(String.valueOf('2')) != 0
						? 0
						: -1) != 0) {
					zx = x * 16 + tri2;
					zc = y * 16 + tri;
					G.drawImage(tile, zx, zc, Graphics.TOP | Graphics.LEFT);
				}

				x++;
			}
			y++;
		}
	}

	// --- full scene render ---

	public static void render() throws Exception {
		// clear background
		G.setColor(255, 255, 255);
		G.fillRect(0, 0, I.getWidth(), I.getHeight());

		// map
		redrawmap();

		// player
		G.drawImage(Image.createImage("/man.png"), 50, 50,
				Graphics.TOP | Graphics.LEFT);

		// directional overlays
		if ((dir != 0 ? 0 : -1) != 0) {
			// The overlay for dir is drawn over man.png at the same fixed spot; the player stays
			// put while the map scrolls.
			G.drawImage(Image.createImage("/man4.png"), 50, 50,
					Graphics.TOP | Graphics.LEFT);
		}
		if ((dir != 1 ? 0 : -1) != 0) {
			G.drawImage(Image.createImage("/man1.png"), 50, 50,
					Graphics.TOP | Graphics.LEFT);
		}
		if ((dir != 2 ? 0 : -1) != 0) {
			G.drawImage(Image.createImage("/man2.png"), 50, 50,
					Graphics.TOP | Graphics.LEFT);
		}
		if ((dir != 3 ? 0 : -1) != 0) {
			G.drawImage(Image.createImage("/man3.png"), 50, 50,
					Graphics.TOP | Graphics.LEFT);
		}

		T.repaint();
		T.serviceRepaints();
	}

	// --- collision tallies ---

	public static void pere() throws Exception {
		// m is reset here; per runs after it and adds its own tally, so both kinds of tile count.
		m = 0;
		y = 0;
		while (15 >= y) {
			x = 0;
			while (15 >= x) {
				if ((map[x][y].compareTo(String.valueOf('1')) != 0
						? 0
						: -1) != 0) {

					// tiles positions on screen
					zx = x * 16 + tri2;
					zc = y * 16 + tri;

					// tile 1
					if (((45 >= zx + a5 ? 0 : -1)
							& (45 + a6 <= zx ? 0 : -1)
							& (45 >= zc + a7 ? 0 : -1)
							& (45 + a8 <= zc ? 0 : -1)) != 0) {
						// Each term is -1 only when its overlap condition holds, and & keeps -1
						// only if all four do. Together they mean the tile box (width a5, height
						// a7) overlaps an a6 by a8 box at (45, 45).
						m += 2;
					}
				}

				x++;
			}
			y++;
		}
	}

	/**
	 * Same overlap test as pere, but for '2' tiles, against a box at (55, 55), adding 3 per hit
	 * to the tally that pere started.
	 */
	public static void per() throws Exception {
		y = 0;
		while (15 >= y) {
			x = 0;
			while (15 >= x) {
				if ((map[x][y].compareTo(String.valueOf('2')) != 0
						? 0
						: -1) != 0) {

					// tiles positions on screen
					zx = x * 16 + tri2;
					zc = y * 16 + tri;

					// tile 2
					if (((55 >= zx + a5 ? 0 : -1)
							& (55 + a6 <= zx ? 0 : -1)
							& (55 >= zc + a7 ? 0 : -1)
							& (55 + a8 <= zc ? 0 : -1)) != 0) {
						m += 3;
					}
				}

				x++;
			}
			y++;
		}
	}

	// --- wipe transition ---

	public static void screen() throws Exception {
		int fillWidth = 0;
		int fillHeight = 0;
		int internalX = 0;
		int offsetTop = 0;

		Image imageBuffer = Image.createImage(1, 1);
		G.setColor(0, 255, 255);
		// fillWidth and fillHeight are 0, so this fill covers nothing.
		G.fillRect(0, 0, fillWidth, fillHeight);
		G.drawImage(imageBuffer, 0, offsetTop, Graphics.TOP | Graphics.LEFT);

		// dimensions
		int w = I.getWidth();
		int h = I.getHeight();
		// The image slides from -h/4 to h/4, one pixel per frame, e.g. height 208 gives 105
		// frames.
		int maxStep = h / 4;
		int step = -maxStep;
		Image tImage = Image.createImage("/t.png");
		while (maxStep >= step) {
			G.fillRect(0, 0, w, h);
			G.drawImage(tImage, step, 1, Graphics.TOP | Graphics.LEFT);
			T.repaint();
			T.serviceRepaints();
			step++;
		}
		// This loop never exits, so screen does not return.
		while (true) {
			step++;
			if (0 != 0) {
				return;
			}
		}
	}

	// --- main menu list (another version's start screen; nothing calls it) ---

	public static void mainmenu() throws Exception{
		RNG = new Random();
		IC = new int[25];
		KC = 0;
		KP = 0;
		ok = new Command("",Command.SCREEN, 1);
		clicked = new Command("",Command.SCREEN, 1);
		selindex = 0;
		convert = 0;
		open_map = 0;
		settings = 0;
		quit = 0;
		FW.L=new List("Main menu",List.IMPLICIT);
		Display.getDisplay(FW.fw).setCurrent(FW.L);
		FW.CD=FW.L;
		FW.L.setCommandListener(FW.fw);
		ok=new Command("Ok",Command.OK,0);
		FW.CD.addCommand( ok);
		convert=FW.L.append("Convert map",null);
		open_map=FW.L.append("Open map",null);
		settings=FW.L.append("Settings",null);
		quit=FW.L.append("Quit",null);
		T.repaint();
		T.serviceRepaints();
		// Wait until the command listener reports a command
		do
		{
			java.lang.Thread.sleep( 100 );
			clicked=FW.LC;
			FW.LC=null;
		} while(clicked==null);
		if (clicked==ok)
		{
			do
			{
				selindex=FW.L.getSelectedIndex();
			} while(selindex!=quit);
		}
		FW.fw.destroyApp(true);
	}

	// --- main game loop ---

	public static void R() throws Exception {

		RNG = new Random();
		IC = new int[25];
		KC = 0;
		KP = 0;
		w = 0;
		h = 0;
		l = 0;
		img = Image.createImage(1, 1);
		tile = Image.createImage(1, 1);
		dir2 = 0;
		sw = 0;
		sh = 0;
		a = 0;
		xm = 0;
		ym = 0;
		dx = 0;
		dy = 0;
		xx = 0;
		yy = 0;
		move = 0;
		n = 0;
		k = 0;
		mc = 0;
		wi = 0;
		hh = 0;
		hi = 0;
		ms = Image.createImage(1, 1);
		mh = Image.createImage(1, 1);
		ma = Image.createImage(1, 1);
		mq = Image.createImage(1, 1);
		arrow = Image.createImage(1, 1);
		tile1 = Image.createImage(1, 1);
		key = 0;
		image_id = 0;
		ri = 0;
		ri2 = 0;
		u = 0;
		cmd = 0;
		// 26x26 cells are filled with empty strings, so compareTo never meets a null, even outside
		// the loaded 16x16 area.
		map = new String[25 + 1][25 + 1];
		IC[0] = 0;
		while (IC[0] <= 25) {
			IC[1] = 0;
			while (IC[1] <= 25) {
				map[IC[0]][IC[1]] = new String();
				IC[1]++;
			}
			IC[0]++;
		}

		i = 0;
		j = 0;
		x = 0;
		y = 0;
		b = 0;
		tri = 0;
		tri2 = 0;
		zx = 0;
		zc = 0;
		m = 0;
		a2 = 0;
		a4 = 0;
		a3 = 0;
		a1 = 0;
		a6 = 0;
		a5 = 0;
		a8 = 0;
		a7 = 0;
		screenheight = 0;
		screenwidth = 0;
		dir = 0;
		ok = new Command(new String(), Command.SCREEN, 1);
		clicked = new Command(new String(), Command.SCREEN, 1);
		res = null;
		line = new String();
		screenheight = I.getHeight();
		screenwidth = I.getWidth();
		w = I.getWidth();
		h = I.getHeight();
		ri = 0;
		ri2 = 0;
		tri = 0;
		m = 0;

		tile1 = Image.createImage("/tile1.png");
		tile = Image.createImage("/tile.png");
		a2 = Image.createImage("/tile.png").getWidth();
		a1 = Image.createImage("/man.png").getWidth();
		a4 = Image.createImage("/tile1.png").getHeight();
		a3 = Image.createImage("/man.png").getHeight();
		a6 = Image.createImage("/man.png").getWidth();
		// a5/a7 (tile.png) and a6/a8 (man.png) are the box sizes used by pere and per.
		a5 = Image.createImage("/tile.png").getWidth();
		a8 = Image.createImage("/man.png").getHeight();
		a7 = Image.createImage("/tile.png").getHeight();

		loadmap();
		render();

		// main loop
		do {
			// advance frame
			i++;

			// read the currently held key (set by keyPressed)
			key = KP;

			// keypad 2: shift the map down
			if ((key != 50 ? 0 : -1) != 0) {
				// key comes from KP, the held key, so holding a key repeats its step every frame.
				dir = 0;
				// candidate move
				tri += 6;
				// test collisions: pere resets m and counts '1' tiles, per adds the '2' tiles.
				pere();
				per();
				move = 8;
				// A positive m means an overlap was found, so the 6-pixel step is undone.
				if ((m <= 0 ? 0 : -1) != 0) {
					tri -= 6; // revert on collision
				}
			}

			// keypad 4: shift the map right
			if ((key != 52 ? 0 : -1) != 0) {
				dir = 1;
				tri2 += 6;
				pere();
				per();
				move = 16;
				if ((m <= 0 ? 0 : -1) != 0) {
					tri2 -= 6;
				}
			}

			// keypad 6: shift the map left
			if ((key != 54 ? 0 : -1) != 0) {
				dir = 2;
				tri2 -= 6;
				pere();
				per();
				move = 24;
				if ((m <= 0 ? 0 : -1) != 0) {
					tri2 += 6;
				}
			}

			// keypad 8: shift the map up
			if ((key != 56 ? 0 : -1) != 0) {
				dir = 3;
				tri -= 6;
				pere();
				per();
				move = 0;
				if ((m <= 0 ? 0 : -1) != 0) {
					tri += 6;
				}
			}

			// visualizer (keypad 0)
			if ((key != 48 ? 0 : -1) != 0) {
				// The press that opened it must not close it, nor open it again on return.
				KC = 0;
				vis();
				KP = 0;
			}

			// switch to map 2 (keypad *)
			if ((key != 42 ? 0 : -1) != 0) {
				loadmap2();
			}

			// switch to map 1 (keypad #)
			if ((key != 35 ? 0 : -1) != 0) {
				loadmap();
			}

			// cache canvas size
			wi = I.getWidth();
			hi = I.getHeight();

			// refresh fonts and menu icons
			G.setFont(Font.getFont(0, 0, 8));
			// These images are decoded again on every frame.
			ms = Image.createImage("/search.png");
			mh = Image.createImage("/help.png");
			ma = Image.createImage("/about.png");
			mq = Image.createImage("/quit.png");
			arrow = Image.createImage("/arrow.png");

			render();

		} while ((cmd != 4 ? 0 : -1) == 0);

		// exit game
		FW.fw.destroyApp(true);
	}
}
