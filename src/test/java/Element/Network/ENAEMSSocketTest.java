/*
 * Sends C07, C09 and C10 requests through ENAEMSSocket and compares the session values and log
 * lines. A reply MSG is the code, the caller number twice and a payload, joined by ^; for C09 the
 * payload starts with a type that decides which values are set: 01 an account number, 04 two
 * numbers, 06 a password.
 */
package Element.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import org.junit.Test;

/** ENAEMSSocket against the phone-pad hub stand-in, whose replies are in conf/aems/CODE.properties by caller. */
public class ENAEMSSocketTest {
	/**
	 * The step header alone; this element prints no exit line before its session values.
	 */
	private static final String STEP = "[1] ENAEMSSocket (Element.Network.ENAEMSSocket)\n";

	/**
	 * A null message adds an empty line, which Properties.load skips.
	 */
	private static String aems(String callkey, String ani, String code, String message) throws Exception {
		return Flow.run("app=ARS_MAIN", "session.m_strCallkey=" + callkey, "session.m_strAnyNum=" + ani,
				"1.element=Element.Network.ENAEMSSocket", "1.ServerSide=S", "1.Code=" + code,
				message == null ? "" : "1.Message=" + message);
	}

	@Test
	public void c09RepliesOfType01_04_06LandInTheSession() throws Exception {
		// Type 01 puts the field after the type in accountNum.
		assertEquals(STEP + "session.GUBN=S\nsession.MSG=C09^01011110001^01011110001^01|12345678901\n"
				+ "session.TYPE=01\nsession.accountNum=12345678901\n", aems("CKAEMS", "01011110001", "C09", null));
		// Type 04 splits 15880000|1234 into RpsEntrcMnNo and RpsPlno.
		assertEquals(STEP + "session.GUBN=S\nsession.MSG=C09^01011110004^01011110004^04|15880000|1234\n"
				+ "session.TYPE=04\nsession.RpsEntrcMnNo=15880000\nsession.RpsPlno=1234\n",
				aems("CKAEMS", "01011110004", "C09", null));
		assertEquals(STEP + "session.GUBN=S\nsession.MSG=C09^01011110006^01011110006^06|1357\n"
				+ "session.TYPE=06\nsession.asisPwd=1357\n", aems("CKAEMS", "01011110006", "C09", null));
	}

	@Test
	public void type06PasswordIsMaskedInTheReceiveLog() throws Exception {
		// Keeping the log length from before the run lets the substring hold only this run's
		// lines.
		int from = Flow.log().length();
		aems("CKAEMS06", "01011110006", "C09", null);
		String log = Flow.log().substring(from);
		// The password after 06| is logged as four asterisks and its digits never appear.
		assertTrue(log, log.contains("[Phonepad RECEIVE][GUBN : S][MSG : C09^01011110006^01011110006^06|****]"));
		assertFalse(log, log.contains("06|1357"));
	}

	@Test
	public void c07SetsGubnAndMsgOnly() throws Exception {
		// C07 sets GUBN and MSG only; its payload is not split into further values.
		assertEquals(STEP + "session.GUBN=S\nsession.MSG=C07^01011110007^01011110007^12345678901\n",
				aems("CKAEMS", "01011110007", "C07", null));
	}

	@Test
	public void c10SendsTheMessageAndNoReplyIsLogged() throws Exception {
		// Only the header is printed, as C10 sets no session values; the send and the empty reply
		// show only in the log.
		assertEquals(STEP, aems("CKAEMS10", "01011110010", "C10", "hello"));
		String log = Flow.log();
		assertTrue(log.contains("[CKAEMS10][01011110010][ARS_MAIN[], ENAEMSSocket] AEMS SEND MSG GUBN[S] MSG[C10^01011110010^01011110010^hello]"));
		assertTrue(log.contains("[CKAEMS10][01011110010][ARS_MAIN[], ENAEMSSocket] [Phonepad RECEIVE] Phonepad result is empty"));
	}
}
