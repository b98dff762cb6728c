import java.io.IOException;
import java.io.InputStream;

/**
 * Resources of the suite's jar and the strings read from them.
 */
public class S {

	// opens a resource of the jar, e.g. "/map.txt"; null when it is missing
	public static InputStream r(String name) {
		return S.class.getResourceAsStream(name);
	}

	public static void r(InputStream stream) throws IOException {
		stream.close();
	}

	// the next line without its "\n" or "\r\n"; the last line needs no line end
	public static String nl(InputStream stream) throws IOException {
		StringBuffer line = new StringBuffer();
		int c = stream.read();
		while (c != -1 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
			c = stream.read();
		}
		return line.toString();
	}

	public static int gc(String text, int index) {
		return text.charAt(index);
	}
}
