import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable
{
        public static Image I;
	public static Graphics G;
    	public static int[] IC;
    	public static int KC,KP;
	public static Command ok;
        public static Random RNG;
        public static Command clicked;
    	public static M T;
	public static int convert,selindex,open_map,quit,settings;
    public M() {
            super(false);
            setFullScreenMode(true);            
    }

    public void paint(Graphics g) {
    	g.drawImage(I, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public void run() {
        try {
        R();        
        }
	catch(Exception e){
        }
    }
    public void keyPressed(int keyCode) {
    	KC = keyCode;
    	KP = keyCode;
    }

    public void keyReleased(int keyCode) {
    	KP = 0;
    }

    public static void R() throws Exception{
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
}
