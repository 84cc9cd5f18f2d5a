/*
 * Checks the host socket element's three exits by running call flows through Flow.run and
 * comparing the printed output exactly. The helper tr first builds the send table g_objHostSend
 * with one entry and then runs ENStockSocket for a TR code, so the reply values expected here
 * follow the reply files kept for each TR.
 */
package Element.Network;

import static org.junit.Assert.assertEquals;

import Element.Flow;
import org.junit.Test;

/** ENStockSocket against the trading host stand-in, whose replies are in conf/host/TRCODE.properties. */
public class ENStockSocketTest {
	/**
	 * Printed by step 1 of every tr flow, so each expected string built from tr starts with it.
	 */
	private static final String SEND = "[1] g_objHostSend (Element.Utils.EUMultiInputBlock)\nsession.g_objHostSend={0=A}\n";

	/** The send table built by EUMultiInputBlock, then the TR for account 12345678901 with CV5. */
	private static String tr(String trCode, String cv5) throws Exception {
		return Flow.run("app=ARS_MAIN", "session.m_strCallkey=CKHOST", "session.m_strAccountNum=12345678901", "session.CV5=" + cv5,
				"1.element=Element.Utils.EUMultiInputBlock", "1.name=g_objHostSend", "1.param1_key=0", "1.param1_value=A",
				"2.element=Element.Network.ENStockSocket", "2.TRCODE=" + trCode);
	}

	@Test
	public void normalAnswerIsSuccessWithH15PaddedAtTheHeadOfCV5() throws Exception {
		String recv = "session.g_objHostRecv={RET=0, CUST_NO=C000123456, H15=0000, CUST_GRP_NO=G0001, H14=N}\n"
				+ "session.m_strErrCode=0000\n";
		String step = "[2] ENStockSocket (Element.Network.ENStockSocket)\nexit=success\n";
		// The reply code 0000 replaces the head of CV5 as six characters padded with underscores,
		// so "XXXXXXREST" becomes "0000__REST"; a one-character CV5 comes back as those six
		// characters plus 34 underscores.
		assertEquals(SEND + step + recv + "session.CV5=0000__REST\n", tr("A11OI50", "XXXXXXREST"));
		assertEquals(SEND + step + recv + "session.CV5=0000__" + "_".repeat(34) + "\n", tr("A11OI50", "X"));
	}

	@Test
	public void hostErrorIsErrcodeWithMessageAndCustomerFromA11OI50() throws Exception {
		// On a host error the exit is errcode, and the step also sets the message, a customer
		// number and group equal to CUST_NO and CUST_GRP_NO of the A11OI50 reply, and m_strTRCode
		// holding the TR that failed.
		assertEquals(SEND + "[2] ENStockSocket (Element.Network.ENStockSocket)\nexit=errcode\n"
				+ "session.g_objHostRecv={RET=-1, H15=ERR001, H14=E}\nsession.m_strErrCode=ERR001\n"
				+ "session.CV5=ERR001" + "_".repeat(34) + "\nsession.m_strErrMsg=비밀번호가 일치하지 않습니다.\n"
				+ "session.m_strCustNO=C000123456\nsession.m_strCustGrpNo=G0001\nsession.m_strTRCode=J11OI714\n",
				tr("J11OI714", ""));
	}

	@Test
	public void noSendTableOrNoReplyIsFailWithBPER() throws Exception {
		// With no g_objHostSend in the session the exit is fail with BPER and no g_objHostRecv is
		// printed; NOREPLY below reaches the host call but gets no table back, and ends the same
		// way.
		assertEquals("[1] ENStockSocket (Element.Network.ENStockSocket)\nexit=fail\nsession.m_strErrCode=BPER\n",
				Flow.run("app=ARS_MAIN", "session.CV5=", "1.element=Element.Network.ENStockSocket", "1.TRCODE=A11OI50"));
		assertEquals(SEND + "[2] ENStockSocket (Element.Network.ENStockSocket)\nexit=fail\nsession.m_strErrCode=BPER\n",
				tr("NOREPLY", ""));
	}
}
