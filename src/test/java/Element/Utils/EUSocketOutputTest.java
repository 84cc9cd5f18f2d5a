/*
 * Runs a three-step flow that fills the send table, calls the host for A11OI50 and then copies
 * from its reply, and a one-step flow where no reply exists at all.
 */
package Element.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import org.junit.Test;

/** EUSocketOutput copying keys of the trading host's reply g_objHostRecv into session data. */
public class EUSocketOutputTest {

	@Test
	public void copiesKeysOfTheHostReplyAndEmptyForAMissingKey() throws Exception {
		// Steps 1 and 2 match the setup in ENStockSocketTest, so g_objHostRecv holds the A11OI50
		// reply with CUST_NO C000123456.
		String out = Flow.run("app=ARS_MAIN", "session.m_strCallkey=CKOUT", "session.CV5=", "session.m_strAccountNum=12345678901",
				"1.element=Element.Utils.EUMultiInputBlock", "1.name=g_objHostSend", "1.param1_key=0", "1.param1_value=A",
				"2.element=Element.Network.ENStockSocket", "2.TRCODE=A11OI50",
				"3.element=Element.Utils.EUSocketOutput", "3.name=out",
				"3.key_0=CUST_NO", "3.SessionName_0=m_strCustNO", "3.key_1=NONE", "3.SessionName_1=m_strNone");
		assertTrue(out, out.endsWith("[3] out (Element.Utils.EUSocketOutput)\nsession.m_strCustNO=C000123456\nsession.m_strNone=\n"));
	}

	@Test
	public void withoutHostReplySetsNothing() throws Exception {
		// Without g_objHostRecv in the session the element prints only its header, although key_0
		// is configured.
		assertEquals("[1] EUSocketOutput (Element.Utils.EUSocketOutput)\n",
				Flow.run("app=ARS_MAIN", "1.element=Element.Utils.EUSocketOutput", "1.key_0=CUST_NO", "1.SessionName_0=m_strCustNO"));
	}
}
