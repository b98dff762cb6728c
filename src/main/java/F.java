/**
 * Reals held in an int as 16.16 fixed point.
 */
public class F {

	public static int fI(int whole) {
		return whole << 16;
	}

	// frac is five decimal digits: fI(3, 14159) is 3.14159
	public static int fI(int whole, int frac) {
		return (whole << 16) + (int) (((long) frac << 16) / 100000);
	}

	public static int M(int a, int b) {
		return (int) ((long) a * b >> 16);
	}

	public static int D(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	// sine and cosine of an angle in radians
	public static int s(int angle) {
		return (int) (Math.sin(angle / 65536.0) * 65536.0);
	}

	public static int C(int angle) {
		return (int) (Math.cos(angle / 65536.0) * 65536.0);
	}

	public static int tI(int a) {
		return a >> 16;
	}
}
