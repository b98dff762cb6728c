/*
 * Runs a small tile-map game on a MIDP GameCanvas whose state lives entirely in static fields
 * shared by all methods. gameLoop, started through run(), shows a splash picture until a key is
 * held, then measures the images and loads a 16 by 16 map from a text resource. Each pass after
 * that reads the held key, moves the map offsets, undoes the step when pere() reports an overlap,
 * and redraws through render(). Drawing goes through the shared graphics object and ends with
 * repaint and serviceRepaints, after which paint copies backBuffer to the screen. Key 0 opens a
 * menu whose help and about entries hand the display to the form FW.F and poll FW.LC for its OK
 * command.
 */
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.lcdui.game.GameCanvas;

public class MainCanvas extends GameCanvas implements Runnable {
    /**
     * The single instance, used by the static methods to call repaint and serviceRepaints and to
     * be shown again after a form.
     */
    public static MainCanvas canvas;

    /**
     * Shared drawing target for every static method; paint only copies backBuffer, so anything
     * drawn appears after the next repaint.
     */
    public static Graphics graphics;
    public static Image backBuffer;

    public static int screenwidth;
    public static int screenheight;
    // Horizontal and vertical scroll offsets of the map
    public static int tri2;
    public static int tri;
    public static int xm;
    public static int ym;
    public static int x;
    public static int y;
    public static int zx;
    public static int zc;
    public static int i;
    // Collision score computed by pere()
    public static int m;
    public static int ri;
    public static int ri2;
    // Sprite and tile sizes used by the collision check
    public static int a1;
    public static int a6;
    public static int a2;
    public static int a5;
    public static int a3;
    public static int a8;
    public static int a4;
    public static int a7;

    public static int dx;
    public static int dy;
    public static int wi;
    public static int hi;
    public static int w;
    public static int h;
    public static int a;
    public static int n;
    public static int k;
    public static int q;

    /**
     * Facing set by the last movement key: 0 for key 2, 1 for key 4, 2 for key 6 and 3 for key 8;
     * render picks the sprite from it.
     */
    public static int dir;
    /**
     * Highlighted menu row, 0 to 3; menu() wraps it modulo 4 and returns once it is 0.
     */
    public static int mc;
    /**
     * Half the current font height, subtracted so menu labels sit centred in their 30 pixel rows.
     */
    public static int hh;

    /**
     * Code tested by menu(), vis() and the game loop; menu() fills it from keyCode and gameLoop
     * fills it from keyHeld.
     */
    public static int key;
    // Last pressed key, cleared when read
    public static int keyCode;
    // Key currently held down, 0 when released
    public static int keyHeld;

    public static int[] indexes;
    /**
     * Star positions for stars(), 101 entries to match its loop from 0 to 100 inclusive.
     */
    public static int[] xx;
    public static int[] yy;

    /**
     * Tile cells as one-character strings indexed [column][row]; 26 by 26 are allocated, but the
     * map methods only read and write columns and rows 0 to 15.
     */
    public static String[][] map;
    public static InputStream res;
    public static String line;

    public static Image tile;
    public static Image tile1;
    public static Image tile2;
    public static Image ms;
    public static Image mh;
    public static Image ma;
    public static Image mq;
    public static Image arrow;

    public static Random RNG;
    public static Command ok;
    public static Command clicked;
    public static int cmd;

    public MainCanvas() {
        super(false);
    }

    public void paint(Graphics g) {
        // Anchor 20 is TOP | LEFT, the anchor used by every drawImage and drawString here.
        g.drawImage(backBuffer, 0, 0, 20);
    }

    public void run() {
        try {
            // Any exception, including a missing resource, ends the game thread silently because
            // the catch is empty.
            gameLoop();
        } catch (Exception e) {
        }
    }

    public void keyPressed(int code) {
        // keyCode latches a press until a reader clears it, while keyHeld tracks the key only
        // while it stays down.
        keyCode = code;
        keyHeld = code;
    }

    public void keyReleased(int code) {
        // Any release clears keyHeld, even if another key is still down.
        keyHeld = 0;
    }

    public static void stars() throws Exception {
        graphics.setColor(255, 255, 255);
        i = 0;
        while (100 >= i) {
            // Each star drifts one pixel left per call; once its x goes negative it restarts at
            // the right edge wi.
            xx[i] = xx[i] - 1;
            int sign = xx[i] >= 0 ? 0 : -1;
            if (sign != 0) {
                xx[i] = wi;
            }
            graphics.fillRect(xx[i], yy[i], 1, 1);
            i++;
        }
    }

    public static void menucolor(int item) throws Exception {
        int same = item != mc ? 0 : -1;
        if (same != 0) {
            // Font.getFont(0, 2, 0) is the system face, italic style and medium size.
            graphics.setFont(Font.getFont(0, 2, 0));
            graphics.setColor(0, 0, 0);
        } else {
            graphics.setFont(Font.getFont(0, 2, 0));
            graphics.setColor(0, 0, 0);
        }
    }

    public static void help() throws Exception {
        int i = 0;
        int j = 0;
        Command cmd = new Command("OK", 1, 1);
        // The form takes over the display, and FW.CD records it as the current screen.
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        FW.CD = FW.F;
        Ticker tk = new Ticker("пусто");
        FW.F.setTicker(tk);
        FW.F.append("gecnj");
        FW.F.addCommand(cmd);
        canvas.repaint();
        canvas.serviceRepaints();

        // The form holds the keys, so only its OK command ends the wait; the menu that called
        // this goes on when it returns.
        while (true) {
            Thread.sleep(100);
            // FW.LC is read and cleared together, so one OK press is acted on only once; keyCode
            // is zeroed so presses made over the form do not reach the menu afterwards.
            clicked = FW.LC;
            FW.LC = null;
            int sign = (clicked != cmd) ? 0 : -1;
            keyCode = 0;
            if (sign != 0) {
                break;
            }
        }

        // A new empty Form replaces F, so text appended on this screen does not pile up on the
        // next visit, and the canvas is shown again.
        FW.F = new Form(new String());
        FW.F.setCommandListener(FW.fw);
        Display.getDisplay(FW.fw).setCurrent(canvas);
        FW.CD = canvas;
    }

    public static void vis() throws Exception {
        int i = 0;
        String timeStr = new String();
        // The time is truncated to whole seconds and turned back into a Date; Calendar field 11 is
        // HOUR_OF_DAY and field 12 is MINUTE.
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date((long) timestamp * 1000L));
        int hour = calendar.get(11);
        timeStr = new StringBuffer().append(timeStr).append("Time: ").append(hour).toString();
        // Char 58 is the colon, and minutes are not zero-padded, so five past nine shows as Time:
        // 9:5.
        timeStr = new StringBuffer().append(timeStr).append((char) 58).toString();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date((long) timestamp * 1000L));
        int minute = calendar2.get(12);
        timeStr = new StringBuffer().append(timeStr).append(minute).toString();

        String text = new String(timeStr);
        graphics.drawString(text, 0, 10, 20);
        canvas.repaint();
        canvas.serviceRepaints();

        while (true) {
            // Spins until key equals 48, the code of key 0.
            int sign = (key != 48) ? 0 : -1;
            if (sign != 0) {
                return;
            }
        }
    }

    public static void about() throws Exception {
        int i = 0;
        int j = 0;
        int k = 0;
        int m = 0;
        Command cmd = new Command("OK", 1, 1);
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        FW.CD = FW.F;
        // Uses the same form handshake as help(): show FW.F with a ticker, a line of text and an
        // OK command, then poll FW.LC every 100 ms.
        Ticker tk = new Ticker("Игра написана на Midlet Pascale. Без использования разных либ");
        FW.F.setTicker(tk);
        FW.F.append("CodeFriend спасибо ему за поддержку кодинга");
        FW.F.addCommand(cmd);
        canvas.repaint();
        canvas.serviceRepaints();

        while (true) {
            // When key holds 48, the menu runs again from inside this wait, before the OK poll.
            int sign = (key != 48) ? 0 : -1;
            if (sign != 0) {
                menu();
            }
            Thread.sleep(100);
            clicked = FW.LC;
            FW.LC = null;
            sign = (clicked != cmd) ? 0 : -1;
            if (sign != 0) {
                break;
            }
        }

        // As in help(), a fresh empty form with the same listener replaces F before the canvas
        // returns.
        FW.F = new Form(new String());
        FW.F.setCommandListener(FW.fw);
        Display.getDisplay(FW.fw).setCurrent(canvas);
        FW.CD = canvas;
    }

    public static void menu() throws Exception {
        int spriteY = 0;
        stars();
        mc = 1;

        // Each pass redraws the whole menu and then handles one key; the loop returns to the
        // caller once mc is 0 at the end of a pass, so row 0 needs no branch of its own.
        do {
            // Rows are 30 pixels tall, starting 60 above the middle; with hi at 320, baseY is 100
            // and the bar for row 1 covers 130 to 160.
            int baseY = hi / 2 - 60;
            graphics.setFont(Font.getFont(0, 0, 0));
            graphics.setColor(50, 51, 61);
            graphics.fillRect(0, 0, wi, hi);
            graphics.setColor(64, 64, 64);
            graphics.fillRect(0, baseY + (mc * 30), wi, 30);
            graphics.setColor(30, 64, 129);

            String text = String.valueOf('W');
            hh = graphics.getFont().getHeight() / 2;

            graphics.drawImage(ms, 3, baseY + 3, 20);
            graphics.drawImage(mh, 3, baseY + 33, 20);
            graphics.drawImage(ma, 3, baseY + 63, 20);
            graphics.drawImage(mq, 3, baseY + 93, 20);

            menucolor(0);
            graphics.drawString("Игра", 32, baseY + 15 - hh, 20);

            menucolor(1);
            graphics.drawString("Помощь", 32, baseY + 45 - hh, 20);

            menucolor(2);
            graphics.drawString("О программе", 32, baseY + 75 - hh, 20);

            menucolor(3);
            graphics.drawString("Выход", 32, baseY + 105 - hh, 20);

            graphics.drawImage(arrow, 120, baseY + (mc * 30) + 15, 20);

            canvas.repaint();
            canvas.serviceRepaints();
            Thread.sleep(20);

            // The latched press is taken once per 20 ms frame and then cleared, so holding a key
            // moves the highlight by one row only.
            int pressed = keyCode;
            keyCode = 0;
            key = pressed;

            // Up is key 2 or either of two other codes; below, down is key 8 or three other codes,
            // and select is key 5 or three others.
            int condUp = (key != 50) ? 0 : -1;
            int condW = (key != -59) ? 0 : -1;
            int condD = (key != -1) ? 0 : -1;

            condUp = condUp | condW | condD;
            if (condUp != 0) {
                // Adding 3 modulo 4 steps back with wrap, so from 0 it goes to 3.
                mc = (mc + 3) % 4;
            }

            int condDown = (key != 56) ? 0 : -1;
            int condS = (key != -60) ? 0 : -1;
            int condA = (key != -2) ? 0 : -1;
            int condEx = (key != -6) ? 0 : -1;

            condDown = condDown | condS | condA | condEx;
            if (condDown != 0) {
                // From 3 this wraps to 0, which also ends the loop at the bottom of the pass.
                mc = (mc + 1) % 4;
            }

            int condSelect = (key != 53) ? 0 : -1;
            int condF = (key != -26) ? 0 : -1;
            int condE = (key != -5) ? 0 : -1;
            int condJ = (key != 20) ? 0 : -1;
            condSelect = condSelect | condF | condE | condJ;

            if (condSelect != 0) {
                // Row 3 ends the application through FW.fw.destroyApp(true).
                if (mc == 3) {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000L);
                }

                if (mc == 2) {
                    about();
                }

                if (mc == 1) {
                    help();
                }
            }
        } while (mc != 0);
    }

    public static void loadmap() throws Exception {
        graphics.drawString("de_dust2", 0, 0, 20);
        // Reads 16 lines from the resource; character x of line y becomes map[x][y], so each line
        // gives one row from left to right.
        res = S.r("/map.txt");
        y = 0;
        while (15 >= y) {
            String nextLine = S.nl(res);
            line = new String(nextLine);
            x = 0;
            while (15 >= x) {
                String cell = String.valueOf((char) S.gc(line, x));
                map[x][y] = cell;
                x++;
            }
            y++;
        }
        S.r(res);
    }

    public static void loadmap2() throws Exception {
        graphics.drawString("cs_mansion", y, x, 20);
        // Reads /map2.txt in the same way that loadmap reads its file.
        res = S.r("/map2.txt");
        y = 0;
        while (15 >= y) {
            String nextLine = S.nl(res);
            line = new String(nextLine);
            x = 0;
            while (15 >= x) {
                String cell = String.valueOf((char) S.gc(line, x));
                map[x][y] = cell;
                x++;
            }
            y++;
        }
        S.r(res);
    }

    public static void redrawmap() throws Exception {
        y = 0;
        while (15 >= y) {
            x = 0;
            while (15 >= x) {
                // Only '1', '2' and '3' draw a tile; any other cell, including the empty strings
                // set in gameLoop, stays as background.
                int check1 = map[x][y].compareTo(String.valueOf('1')) != 0 ? 0 : -1;
                if (check1 != 0) {
                    // Cells are 16 pixels apart and shifted by the scroll offsets; cell (2, 3)
                    // with tri2 at -10 and tri at 4 lands at (22, 52).
                    zx = x * 16 + tri2;
                    zc = y * 16 + tri;
                    graphics.drawImage(tile, zx, zc, 20);
                }

                int check2 = map[x][y].compareTo(String.valueOf('2')) != 0 ? 0 : -1;
                if (check2 != 0) {
                    zx = x * 16 + tri2;
                    zc = y * 16 + tri;
                    graphics.drawImage(tile1, zx, zc, 20);
                }

                int check3 = map[x][y].compareTo(String.valueOf('3')) != 0 ? 0 : -1;
                if (check3 != 0) {
                    zx = x * 16 + tri2;
                    zc = y * 16 + tri;
                    graphics.drawImage(tile2, zx, zc, 20);
                }
                x++;
            }
            y++;
        }
    }

    public static void render() throws Exception {
        graphics.setColor(255, 255, 255);
        // Clears the whole buffer to white so the scrolled map leaves no trail.
        graphics.fillRect(0, 0, backBuffer.getWidth(), backBuffer.getHeight());
        redrawmap();

        int cond = dir != 0 ? 0 : -1;
        if (cond != 0) {
            // The sprite for the current dir is loaded from its resource on every frame.
            Image player = Image.createImage("/man4.png");
            graphics.drawImage(player, 50, 50, 20);
        }

        cond = dir != 1 ? 0 : -1;
        if (cond != 0) {
            Image player = Image.createImage("/man1.png");
            graphics.drawImage(player, 50, 50, 20);
        }

        cond = dir != 2 ? 0 : -1;
        if (cond != 0) {
            Image player = Image.createImage("/man2.png");
            graphics.drawImage(player, 50, 50, 20);
        }

        cond = dir != 3 ? 0 : -1;
        if (cond != 0) {
            Image player = Image.createImage("/man3.png");
            graphics.drawImage(player, 50, 50, 20);
        }

        canvas.repaint();
        canvas.serviceRepaints();
    }

    // Adds 2 to m for every solid tile overlapping the player's box at (45, 45)
    public static void pere() throws Exception {
        m = 0;
        y = 0;
        while (15 >= y) {
            x = 0;
            while (15 >= x) {
                int hit1 = map[x][y].compareTo(String.valueOf('1')) != 0 ? 0 : -1;
                if (hit1 != 0) {
                    zx = x * 16 + tri2;
                    zc = y * 16 + tri;
                    // Each test yields -1 when true, and the & keeps -1 only if all four hold: zx
                    // + a1 > 45, zx < 45 + a2, zc + a3 > 45 and zc < 45 + a4. With every size at
                    // 16, a tile at (32, 40) passes, since 48 > 45, 32 < 61, 56 > 45 and 40 < 61.
                    int overlapCheck = ((45 >= (zx + a1)) ? 0 : -1) & ((45 + a2) <= zx ? 0 : -1) & ((45 >= (zc + a3)) ? 0 : -1) & ((45 + a4) <= zc ? 0 : -1);
                    if (overlapCheck != 0) {
                        m += 2;
                    }
                }

                int hit2 = map[x][y].compareTo(String.valueOf('2')) != 0 ? 0 : -1;
                if (hit2 != 0) {
                    zx = x * 16 + tri2;
                    zc = y * 16 + tri;
                    int overlapCheck = ((45 >= (zx + a1)) ? 0 : -1) & ((45 + a2) <= zx ? 0 : -1) & ((45 >= (zc + a3)) ? 0 : -1) & ((45 + a4) <= zc ? 0 : -1);
                    if (overlapCheck != 0) {
                        m += 2;
                    }
                }

                int hit3 = map[x][y].compareTo(String.valueOf('3')) != 0 ? 0 : -1;
                if (hit3 != 0) {
                    zx = x * 16 + tri2;
                    zc = y * 16 + tri;
                    int overlapCheck = ((45 >= (zx + a1)) ? 0 : -1) & ((45 + a2) <= zx ? 0 : -1) & ((45 >= (zc + a3)) ? 0 : -1) & ((45 + a4) <= zc ? 0 : -1);
                    if (overlapCheck != 0) {
                        m += 2;
                    }
                }
                x++;
            }
            y++;
        }
    }

    public static void screen() throws Exception {
        int i = 0;
        int j = 0;
        Image img = Image.createImage(1, 1);
        Image pattern = Image.createImage(1, 1);
        // Splash picture, drawn at the top-left of the buffer.
        Image energy = Image.createImage("/t.png");
        Image forms = Image.createImage("/t2.png");

        graphics.setColor(0, 255, 255);
        graphics.fillRect(0, 0, i, j);
        graphics.drawImage(energy, 0, 0, 20);

        int bufferWidth = backBuffer.getWidth();
        int bufferHeight = backBuffer.getHeight();

        // Polls every 100 ms until some key is held, counting the waits in the shared i.
        do {
            Thread.sleep(100);
            MainCanvas.i++;
        } while (keyHeld == 0);
    }

    public static void gameLoop() throws Exception {
        RNG = new Random();
        indexes = new int[25];
        keyCode = keyHeld = 0;
        w = h = 0;
        dir = 0;
        xx = new int[101];
        yy = new int[101];

        tile = Image.createImage(1, 1);
        tile1 = Image.createImage(1, 1);
        tile2 = Image.createImage(1, 1);

        a = xm = ym = dx = dy = n = k = mc = wi = hh = hi = 0;

        ms = Image.createImage(1, 1);
        mh = Image.createImage(1, 1);
        ma = Image.createImage(1, 1);
        mq = Image.createImage(1, 1);
        arrow = Image.createImage(1, 1);
        map = new String[26][26];

        // Every map cell gets a non-null empty string, so redrawmap and pere can call compareTo on
        // any cell, whether or not a map has been loaded.
        indexes[0] = 0;
        do {
            indexes[1] = 0;
            do {
                map[indexes[0]][indexes[1]] = new String();
                indexes[1]++;
            } while (indexes[1] <= 25);
            indexes[0]++;
        } while (indexes[0] <= 25);

        q = i = x = y = tri = tri2 = zx = zc = m = a1 = a2 = a3 = a4 = a5 = a6 = a7 = a8 = screenheight = screenwidth = key = ri = ri2 = cmd = 0;

        ok = new Command(new String(), 1, 1);
        clicked = new Command(new String(), 1, 1);
        res = null;
        line = new String();

        screenheight = backBuffer.getHeight();
        screenwidth = backBuffer.getWidth();
        w = backBuffer.getWidth();
        h = backBuffer.getHeight();
        ri = ri2 = tri = m = 0;

        // Blocks on the splash until a key is held.
        screen();
        tile = Image.createImage("/tile.png");
        tile1 = Image.createImage("/tile1.png");
        tile2 = Image.createImage("/tile2.png");

        // Collision sizes come from the images: a1 and a3 are the player width and height, a2 is
        // the tile width and a4 is the tile1 height.
        a2 = Image.createImage("/tile.png").getWidth();
        a1 = Image.createImage("/man.png").getWidth();
        a4 = Image.createImage("/tile1.png").getHeight();
        a3 = Image.createImage("/man.png").getHeight();
        a6 = Image.createImage("/man.png").getWidth();
        a5 = Image.createImage("/tile.png").getWidth();
        a8 = Image.createImage("/man.png").getHeight();
        a7 = Image.createImage("/tile.png").getHeight();

        loadmap();
        render();

        // One frame per pass; key is shared with menu(), which overwrites it with the codes it
        // reads, so the test at the bottom sees whatever value was left last.
        do {
            i++;
            // Movement follows the held key, so keeping a key down scrolls the map on every pass.
            key = keyHeld;

            if (key == 50) {
                dir = 0;
                // Moves the map 6 pixels down; if pere() then finds any overlap, m is at least 2
                // and the step is undone, so the player stops at the wall. Keys 4 and 6 step 5
                // pixels sideways in the same way.
                tri += 6;
                pere();
                if (m > 0) {
                    tri -= 6;
                }
            }

            if (key == 52) {
                dir = 1;
                tri2 += 5;
                pere();
                if (m > 0) {
                    tri2 -= 5;
                }
            }

            if (key == 54) {
                dir = 2;
                tri2 -= 5;
                pere();
                if (m > 0) {
                    tri2 += 5;
                }
            }

            if (key == 56) {
                dir = 3;
                tri -= 6;
                pere();
                if (m > 0) {
                    tri += 6;
                }
            }

            if (key == 48) {
                menu();
            }

            // Keys * and # switch between the two map files, and the scroll offsets are kept.
            if (key == 42) {
                loadmap2();
            }

            if (key == 35) {
                loadmap();
            }

            // wi and hi give the menu and stars the size of the buffer.
            wi = backBuffer.getWidth();
            hi = backBuffer.getHeight();

            graphics.setFont(Font.getFont(0, 0, 8));
            // The menu icons are loaded again on each pass.
            ms = Image.createImage("/search.png");
            mh = Image.createImage("/help.png");
            ma = Image.createImage("/about.png");
            mq = Image.createImage("/quit.png");
            arrow = Image.createImage("/arrow.png");

            render();
        } while (key != 48);
        FW.fw.destroyApp(true);
    }
}
