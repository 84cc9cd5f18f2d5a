/*
 * Covers the utility elements through Flow.run, matching output lines with containsString.
 * EUSetCallData and EUSendFTP leave call record files in ftp/in, which takeRecord reads and
 * deletes so a later test only sees its own file. One test calls doAction directly on a single
 * EUSetCallData instance to compare start times of two calls. Expected dates are computed from the
 * clock while the test runs.
 */
package Element.Utils;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import Element.Flow;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

public class UtilsTest {
	// what the encryptor stand-in prints for 1234
	private static final String ENCRYPTED_1234 = "03AC674216F3E15C761EE1A5E255F067953623C8B388B4459E13F978D7C846F4";

	@Test
	public void base64RoundTripOfKoreanText() throws Exception {
		// Each step fills one of param1, text to encode, and param2, Base64 to decode; step 3's
		// QUJDR has five characters, not a multiple of four, and step 4 shows the flow reaches the
		// next element.
		String out = Flow.run("1.element=Element.Utils.EUBase64", "1.name=enc", "1.param1=안녕하세요", "1.param2=",
				"2.element=Element.Utils.EUBase64", "2.name=dec", "2.param1=", "2.param2=7JWI64WV7ZWY7IS47JqU",
				"3.element=Element.Utils.EUBase64", "3.name=bad", "3.param1=", "3.param2=QUJDR", "4.element=Element.Utils.EUCountClear");
		assertThat(out, containsString("element.enc=7JWI64WV7ZWY7IS47JqU\n"));
		assertThat(out, containsString("element.dec=안녕하세요\n"));
		// malformed Base64 decodes to the empty value and the call goes on
		assertThat(out, containsString("element.bad=\n[4] EUCountClear"));
	}

	@Test
	public void counterAndIntegerManager() throws Exception {
		String out = Flow.run("1.element=Element.Utils.EUCountIncrement", "2.element=Element.Utils.EUCountIncrement",
				"3.element=Element.Utils.EUCountClear",
				"4.element=Element.Utils.EUIntegerManager", "4.method=+", "4.value=41",
				"5.element=Element.Utils.EUIntegerManager", "5.method=-", "5.value=41");
		// Two increments from an unset counter give 2, and clear resets it to 0; every step prints
		// session.g_nCount.
		assertThat(out, containsString("session.g_nCount=2\n[3] EUCountClear (Element.Utils.EUCountClear)\nsession.g_nCount=0\n"));
		// With value 41, + gives 42 and - gives 40; the following "[5]" ties 42 to step 4's
		// output.
		assertThat(out, containsString("element.value=42\n[5]"));
		assertThat(out, containsString("element.value=40\n"));
	}

	@Test
	public void encryptRunsTheEncryptor() throws Exception {
		assertThat(Flow.run("1.element=Element.Utils.EUEncrypt", "1.SessionName=encPwd", "1.value=1234"),
				containsString("session.encPwd=" + ENCRYPTED_1234 + "\n"));
	}

	@Test
	public void getCallDataFromToVariablesAndEcc() throws Exception {
		// The to-variables map by index: to0 item code, to1 callkey, to2 caller number, to4
		// account, to5 password and to17 order password flag, while the first six characters of
		// CV2 become the service code.
		String out = Flow.run("session.CV2=100100XYZ", "session.to0=005930", "session.to1=CK1", "session.to2=01099998888",
				"session.to4=12345678901", "session.to5=1234", "session.to17=1", "1.element=Element.Utils.EUGetCallData");
		for (String set : new String[] { "m_strSvcCode=100100", "m_strItemCode=005930", "m_strCallkey=CK1", "m_strAnyNum=01099998888",
				"m_strAccountNum=12345678901", "m_strAccPwdNum=1234", "m_strAccPwd=" + ENCRYPTED_1234, "m_iOrderPwdFlag=1",
				"m_MediaServer=media" }) {
			assertThat(out, containsString("session." + set + "\n"));
		}
	}

	@Test
	public void getCallDataFromSourceApplication() throws Exception {
		// With srcApp set, values come from session keys prefixed ARS_MAIN_, the caller number
		// from ani, and m_strCustID drops the first two characters of CV10, so XXCUST9 gives
		// CUST9.
		String out = Flow.run("srcApp=ARS_MAIN", "session.ARS_MAIN_m_strCallkey=CK2", "session.ani=0212345678",
				"session.ARS_MAIN_CV1=B1588-6800", "session.ARS_MAIN_CV10=XXCUST9", "1.element=Element.Utils.EUGetCallData");
		for (String set : new String[] { "m_strCallkey=CK2", "m_strAnyNum=0212345678", "CV1=B1588-6800", "m_strCustID=CUST9",
				"m_strLang=KOR" }) {
			assertThat(out, containsString("session." + set + "\n"));
		}
	}

	@Test
	public void callRecordAtLastDepthMenuOnly() throws Exception {
		String out = Flow.run("session.m_strCallkey=CKLAST", "session.m_strAnyNum=0101", "session.m_strSvcCode=100100",
				"session.m_strAccPwd=1234", "session.m_strAccountNum=12345678901", "session.m_strSecYN=Y", "session.CV1=B1588",
				"1.element=Element.Utils.EUSetCallData");
		// EUSetCallData sets no m_strAccPwd in the session output.
		assertThat(out, not(containsString("m_strAccPwd")));
		String record = takeRecord("CKLAST_");
		// The record is comma-separated, starting with callkey, caller number, service code and
		// the menu name; m_strSecYN Y and CV1 B1588 come near its end.
		assertThat(record, containsString("CKLAST,0101,100100,잔고조회,"));
		assertThat(record, containsString(",Y,N,B1588"));
		// Service code 999999 leaves no record file, so takeRecord returns null.
		Flow.run("session.m_strCallkey=CKMID", "session.m_strSvcCode=999999", "session.m_strAccPwd=1", "1.element=Element.Utils.EUSetCallData");
		assertEquals(null, takeRecord("CKMID_"));
	}

	@Test
	public void callRecordStartTimeOfEachCall() throws Exception {
		// the server runs every call through one element instance
		EUSetCallData element = new EUSetCallData();
		String[] starts = new String[2];
		for (int i = 0; i < 2; i++) {
			// Sleeps 0 ms before the first call and 1100 ms before the second, so the two calls
			// start more than a second apart.
			Thread.sleep(1100 * i);
			java.util.Map<String, Object> session = new java.util.HashMap<String, Object>();
			session.put("m_strCallkey", "CKSTART" + i);
			session.put("m_strSvcCode", "100100");
			session.put("m_strAccPwd", "1");
			// Calls doAction directly, without Flow, with a new session map for each call and an
			// empty settings map.
			element.doAction("EUSetCallData", new com.audium.server.session.ActionElementData("ARS_MAIN", null, "EUSetCallData", session,
					new com.audium.server.xml.ActionElementConfig(new java.util.HashMap<String, String>())));
			// The sixth comma-separated field (index 5) is the call's start time.
			starts[i] = takeRecord("CKSTART" + i + "_").split(",")[5];
		}
		// Fails if the second call carries the first call's start time.
		assertThat(starts[1], not(starts[0]));
	}

	@Test
	public void sendFtpWritesTheRecord() throws Exception {
		Flow.run("session.m_strCallkey=CKFTP", "session.m_strAnyNum=0101", "session.m_strSvcCode=1A0000", "session.CV1=C1",
				"1.element=Element.Utils.EUSendFTP", "1.TYPE=B");
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String record = takeRecord("CKFTP_");
		// With TYPE=B the third field is BUTT_1 where EUSetCallData writes the service code, and
		// the fourth is today's date.
		assertThat(record, containsString("CKFTP,0101,BUTT_1," + today + ","));
		assertThat(record, containsString(",N,Y,C1"));
	}

	/** The content of the call record file whose name starts with prefix, deleted once read; null if none. */
	private static String takeRecord(String prefix) throws Exception {
		// Returns the first .HIT file whose name starts with the callkey and an underscore, so
		// CKMID cannot match another call's file.
		for (File f : new File("ftp/in").listFiles()) {
			if (f.getName().startsWith(prefix) && f.getName().endsWith(".HIT")) {
				String content = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				// Deleting after reading keeps a record from this run from satisfying a later
				// lookup for the same callkey.
				f.delete();
				return content;
			}
		}
		return null;
	}

	@Test
	public void datesAndTimes() throws Exception {
		Calendar c = Calendar.getInstance();
		// Three days back from today, as method=before with param1=3 asks.
		c.add(Calendar.DATE, -3);
		String threeDaysAgo = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		String out = Flow.run("1.element=Element.Utils.EUGetDateManager", "1.method=before", "1.param1=3",
				"2.element=Element.Utils.EUGetDateTime", "2.format=yyyy-MM",
				"3.element=Element.Utils.EUGetStockTime");
		assertThat(out, containsString("element.value=" + threeDaysAgo + "\n"));
		assertThat(out, containsString("element.value=" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "\n"));
		// EUGetStockTime writes a series of STOCK_TIME_n session values; only the first (0830) and
		// the twelfth (1600) are checked.
		assertThat(out, containsString("session.STOCK_TIME_0=0830\n"));
		assertThat(out, containsString("session.STOCK_TIME_11=1600\n"));
	}

	@Test
	public void logWriteAppendsToTheLog() throws Exception {
		// nanoTime makes the text unique, so a log line from an earlier run cannot satisfy the
		// check.
		String text = "written by EULogWrite " + System.nanoTime();
		Flow.run("session.m_strCallkey=CKLOG", "1.element=Element.Utils.EULogWrite", "1.param1=" + text);
		// The logged line carries the callkey CKLOG, the app ARS_MAIN and the element name ahead
		// of the text.
		assertThat(Flow.log(), containsString("[CKLOG][][ARS_MAIN[], EULogWrite] " + text + "\n"));
	}

	@Test
	public void blocksInAndOut() throws Exception {
		// Step 1 fills param1 and param15, so numbered params need not be consecutive; step 4 with
		// init_yn=true empties the table before adding k2.
		String out = Flow.run("1.element=Element.Utils.EUMultiInputBlock", "1.name=tbl", "1.param1_key=k1", "1.param1_value=v1",
				"1.param15_key=k15", "1.param15_value=v15",
				"2.element=Element.Utils.EUMultiOutputBlock", "2.name=tbl", "2.param1_key=k15", "2.param1_value=out15",
				"3.element=Element.Utils.EUOutputBlock", "3.name=tbl", "3.param1_key=k1", "3.param1_value=out1",
				"4.element=Element.Utils.EUMultiInputBlock", "4.name=tbl", "4.init_yn=true", "4.param1_key=k2", "4.param1_value=v2");
		assertThat(out, containsString("session.tbl={k15=v15, k1=v1}\n"));
		// EUMultiOutputBlock and EUOutputBlock both look a key up in table tbl and set the session
		// variable named by the matching param value.
		assertThat(out, containsString("session.out15=v15\n"));
		assertThat(out, containsString("session.out1=v1\n"));
		assertThat(out, containsString("session.tbl={k2=v2}\n"));
	}

	@Test
	public void sessionValuesAndAccounts() throws Exception {
		// Keys 1 and 10 are both applied, so gaps between numbered keys do not stop the element.
		String out = Flow.run("1.element=Element.Utils.EUSetMultiSessionValue", "1.sessionKey_1=m_strAccPwd", "1.sessionValue_1=1234",
				"1.sessionKey_10=color", "1.sessionValue_10=blue",
				"2.element=Element.Utils.EUSubAccount", "2.accountNum=12345678901",
				"3.element=Element.Utils.EUClearAccountInfo");
		assertThat(out, containsString("session.color=blue\n"));
		// An 11-digit account is split 3, 2 and 6 digits: 123, 45 and 678901.
		assertThat(out, containsString("session.EUSubAccount_1=123\nsession.EUSubAccount_2=45\nsession.EUSubAccount_3=678901\n"));
		// EUClearAccountInfo empties both the account number and the password.
		assertThat(out, containsString("session.m_strAccountNum=\nsession.m_strAccPwd=\n"));
		// A four-digit account sets no session value.
		assertThat(Flow.run("1.element=Element.Utils.EUSubAccount", "1.accountNum=1234"), not(containsString("session.")));
	}

	@Test
	public void stockCodeLooksThroughTheFourInis() throws Exception {
		// Codes of both forms, all digits and with a letter, resolve to an item name.
		assertThat(Flow.run("1.element=Element.Utils.EUStockCode", "1.stockCode=005930"), containsString("session.m_strItemName=삼성전자\n"));
		assertThat(Flow.run("1.element=Element.Utils.EUStockCode", "1.stockCode=57A001"), containsString("session.m_strItemName=삼성전자 콜\n"));
	}
}
