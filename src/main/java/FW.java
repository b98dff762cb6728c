import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The suite's MIDlet. It starts the canvas M on its own thread and keeps the screens and the last
 * command in static fields, which M polls.
 */
public class FW extends MIDlet implements CommandListener {

	// the running MIDlet
	public static FW fw = null;

	// screens
	public static Form F = null;
	public static List L = null;
	public static Displayable CD = null;

	// last command chosen, cleared by whoever reads it
	public static Command LC = null;

	public FW() {
		fw = this;
		F = new Form(new String());
		F.setCommandListener(this);
	}

	public void startApp() {
		M.T = new M();
		M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
		M.G = M.I.getGraphics();
		Display.getDisplay(this).setCurrent(M.T);
		CD = M.T;
		new Thread(M.T).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void commandAction(Command command, Displayable displayable) {
		LC = command;
	}
}
