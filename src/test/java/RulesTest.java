/*
 * Checks the game's helpers without the emulator: F's 16.16 conversion, multiply, divide and
 * trigonometry, S's line splitting over a byte stream, and P's answer for a missing resource.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

/**
 * The rules the jobs rest on: F's fixed-point arithmetic, S's line reading and P's failure answer.
 */
public class RulesTest {

	/**
	 * Undoes 16.16 by dividing by 65536, e.g. 32768 gives 0.5.
	 */
	static double real(int fixed) {
		return fixed / 65536.0;
	}

	@Test
	public void fixedPointArithmeticAndTrigonometry() {
		assertEquals(3.14159, real(F.fI(3, 14159)), 1e-4);
		assertEquals(0.5, real(F.fI(0, 50000)), 1e-4);
		// M multiplies in long, then shifts right by 16: -3 times 2.5 gives -7.5.
		assertEquals(-7.5, real(F.M(F.fI(-3), F.fI(2, 50000))), 1e-4);
		assertEquals(0.4, real(F.D(F.fI(2), F.fI(5))), 1e-4);
		// 240 / 5 as a length times cos 0 stays 48 wide
		assertEquals(48, F.tI(F.M(F.C(0), F.fI(240 / 5))));
		// 1.57080 is about pi/2, so the sine is about 1, within 1e-4.
		assertEquals(1.0, real(F.s(F.fI(1, 57080))), 1e-4);
		assertEquals(-1.0, real(F.C(F.fI(3, 14159))), 1e-4);
		assertEquals(-3, F.tI(F.fI(-3)));
	}

	@Test
	public void linesEndWithNewlineOrCarriageReturnNewlineOrEndOfStream() throws Exception {
		// Each line ends differently ("\r\n", "\n", end of stream), so nl meets all three cases.
		InputStream in = new ByteArrayInputStream("1001\r\n0220\n0000".getBytes("ISO-8859-1"));
		assertEquals("1001", S.nl(in));
		assertEquals("0220", S.nl(in));
		assertEquals("0000", S.nl(in));
		assertEquals('2', S.gc("0220", 2));
		S.r(in);
	}

	@Test
	public void playerAnswersZeroForMissingResource() {
		// S.r gives null here, so a answers 0 before any player is created.
		assertEquals(0, P.a("/missing.mid", "audio/midi"));
	}
}
