/*
 * ENDataBase with method CallBack adds a reservation row to MIRAEAPP.CT02N202 under the callkey;
 * the test checks the caller number, the callback NUMBER, custNo, and the key number, group and
 * view type taken from CV1, plus a numeric CALLBACK_UID. Method ARS_ERROR is expected to fail.
 */
package Element.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import com.isiClient.DBConnectOracle;
import java.util.Hashtable;
import org.junit.Test;

public class ENDataBaseTest {
	private final DBConnectOracle db = new DBConnectOracle("search");

	@Test
	public void callBackReservesARow() throws Exception {
		// CV1 picks the last three values: A1577-9300 gives 1577-9300, 46510 and 01; A02-3774-2000
		// gives 46517 and 02; AB001234_1 maps to 02-123-4567.
		assertCallBack("A1577-9300", "1577-9300|46510|01");
		assertCallBack("A02-3774-2000", "02-3774-2000|46517|02");
		assertCallBack("AB001234_1", "02-123-4567|46507|01");
	}

	@Test
	public void arsErrorFails() throws Exception {
		assertTrue(Flow.run("1.element=Element.Network.ENDataBase", "1.method=ARS_ERROR").endsWith("exit=fail\n"));
	}

	private void assertCallBack(String cv1, String keyGroupType) throws Exception {
		// Deleting the callkey's rows first lets each call expect exactly one row.
		db.doExcuteUpdate("DELETE FROM MIRAEAPP.CT02N202 WHERE CALLKEY = 'CK-CB'");
		String out = Flow.run("session.m_strCallkey=CK-CB", "session.m_strAnyNum=01000000601", "session.CV1=" + cv1,
				"session.custNo=5000000000601", "1.element=Element.Network.ENDataBase", "1.method=CallBack", "1.NUMBER=01000000602");
		assertTrue(out, out.endsWith("exit=success\n"));
		Hashtable<String, String> row = db.doExcuteQuery("SELECT CS_TEL_NO, CS_RESERVE_NO, CS_NO, KEY_NO, ACD_GRP_NO, VIEW_TYPE,"
				+ " CALLBACK_UID FROM MIRAEAPP.CT02N202 WHERE CALLKEY = 'CK-CB'");
		assertEquals("1", row.get("CNT"));
		assertEquals("01000000601|01000000602|5000000000601|" + keyGroupType, row.get("R0C0") + "|" + row.get("R0C1") + "|"
				+ row.get("R0C2") + "|" + row.get("R0C3") + "|" + row.get("R0C4") + "|" + row.get("R0C5"));
		assertTrue(row.get("R0C6").matches("[0-9]+"));
	}
}
