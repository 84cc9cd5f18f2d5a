/*
 * ENErrorInsert passes the session's error details to the procedure that fills
 * MRAPP.XTHSTP003H_CALL, and the test reads the row back by callkey. The ANI 9010-0000-0501 is
 * stored as 01000000501, and the error code is also written to BP_ERR_CODE.
 */
package Element.Network;

import static org.junit.Assert.assertEquals;

import Element.Flow;
import com.isiClient.DBConnectOracle;
import java.util.Hashtable;
import org.junit.Test;

public class ENErrorInsertTest {

	@Test
	public void errorRecordReachesTheProcedure() throws Exception {
		DBConnectOracle db = new DBConnectOracle("search");
		// Removes the row of an earlier run so CNT must be 1.
		db.doExcuteUpdate("DELETE FROM MRAPP.XTHSTP003H_CALL WHERE CALLKEY = 'CK-ERR'");
		Flow.run("session.m_strCallkey=CK-ERR", "session.m_strAnyNum=9010-0000-0501", "session.m_strSvcCode=MDA001",
				"session.m_strCustNO=5000000000501", "session.m_strCustGrpNo=501", "session.m_strAccountNum=12345678901",
				"session.m_strTRCode=A10101", "session.m_strErrCode=01234", "session.m_strErrMsg=no balance",
				"1.element=Element.Network.ENErrorInsert");
		Hashtable<String, String> row = db.doExcuteQuery("SELECT SVC_CODE, ANI, CUST_NO, CUST_GRP_NO, ACCOUNT_NO, TR_CODE,"
				+ " ERR_CODE, ERR_MSG, BP_ERR_CODE, CALL_DATE FROM MRAPP.XTHSTP003H_CALL WHERE CALLKEY = 'CK-ERR'");
		assertEquals("1", row.get("CNT"));
		StringBuilder cells = new StringBuilder();
		// Joins the first nine cells with a bar after each, including the last.
		for (int c = 0; c < 9; c++) {
			cells.append(row.get("R0C" + c)).append('|');
		}
		assertEquals("MDA001|01000000501|5000000000501|501|12345678901|A10101|01234|no balance|01234|", cells.toString());
		// CALL_DATE varies with the day, so only its 8-character length is checked.
		assertEquals(8, row.get("R0C9").length());
	}
}
