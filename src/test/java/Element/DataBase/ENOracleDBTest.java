/*
 * Exercises ENOracleDB through flows against the database reached by DBConnectOracle("search"),
 * with the db field setting up and reading back rows apart from the element. The first test
 * depends on step order: step 1 clears TORA rows so that step 2 inserts exactly 2, step 4 changes
 * one of them and step 5 removes both, then step 6 selects from a table that does not exist. The
 * other tests call the PROCEDURE method and the element's own main.
 */
package Element.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import com.isiClient.DBConnectOracle;
import java.util.Hashtable;
import org.junit.Test;

public class ENOracleDBTest {
	/**
	 * doExcuteQuery returns a Hashtable with CNT and cells named RnCm, row n and column m counting
	 * from 0.
	 */
	private final DBConnectOracle db = new DBConnectOracle("search");

	@Test
	public void insertSelectUpdateDeleteAndMissingTable() throws Exception {
		String callkey = "CK-ORA" + System.nanoTime();
		// In QUERY the values stand between # marks, where the SQL run directly through db uses
		// quotes.
		String out = Flow.run("session.m_strCallkey=" + callkey,
				"1.element=Element.DataBase.ENOracleDB", "1.name=clear", "1.method=DELETE",
				"1.QUERY=DELETE FROM TB_CODE_DTL WHERE CD_CLASS = #TORA#",
				"2.element=Element.DataBase.ENOracleDB", "2.name=insert", "2.method=INSERT",
				"2.QUERY=INSERT INTO TB_CODE_DTL (CD_CLASS, CODE) VALUES (#TORA#, #111#), (#TORA#, #222#)",
				"3.element=Element.DataBase.ENOracleDB", "3.name=select", "3.method=SELECT",
				"3.QUERY=SELECT CODE FROM TB_CODE_DTL WHERE CD_CLASS = #TORA# ORDER BY CODE",
				"4.element=Element.DataBase.ENOracleDB", "4.name=update", "4.method=UPDATE",
				"4.QUERY=UPDATE TB_CODE_DTL SET CODE = #333# WHERE CD_CLASS = #TORA# AND CODE = #222#",
				"5.element=Element.DataBase.ENOracleDB", "5.name=delete", "5.method=DELETE",
				"5.QUERY=DELETE FROM TB_CODE_DTL WHERE CD_CLASS = #TORA#",
				"6.element=Element.DataBase.ENOracleDB", "6.name=missing", "6.method=SELECT",
				"6.QUERY=SELECT * FROM NO_SUCH_TABLE");
		// For an insert DB_CNT is the number of rows written, 2 here, and DB_RESULT=0 marks
		// success.
		assertTrue(out, out.contains("[2] insert (Element.DataBase.ENOracleDB)\nexit=success\nsession.DB_CNT=2\nsession.DB_RESULT=0\n"));
		assertTrue(out, out.contains("[3] select (Element.DataBase.ENOracleDB)\nexit=success\nsession.DB_CNT=2\nsession.DB_RESULT=0\n"));
		// Cells follow ORDER BY CODE, so 111 is row 0 and 222 row 1.
		assertTrue(out, out.contains("R0C0=111") && out.contains("R1C0=222"));
		// Only the 222 row matches, so 1; step 5 then deletes 111 and the new 333, giving 2.
		assertTrue(out, out.contains("[4] update (Element.DataBase.ENOracleDB)\nexit=success\nsession.DB_CNT=1\n"));
		assertTrue(out, out.contains("[5] delete (Element.DataBase.ENOracleDB)\nexit=success\nsession.DB_CNT=2\n"));
		// endsWith proves the failed select prints no session values after its exit line.
		assertTrue(out, out.endsWith("[6] missing (Element.DataBase.ENOracleDB)\nexit=fail\n"));
		// The log carries RET=-1 and the database's own message for the missing table.
		assertTrue(Flow.log().contains("[" + callkey + "][][ARS_MAIN[], missing] [DB_TYPE:SELECT] FAIL !! [{RET=-1, MSG=Table \"NO_SUCH_TABLE\" not found"));
	}

	@Test
	public void procedureHandsTheCallToXtcnsp007m() throws Exception {
		// Removing rows left by earlier runs lets the read back expect CNT 1.
		db.doExcuteUpdate("DELETE FROM MRAPP.XTCNSP007M_CALL WHERE ANI = '01000000701'");
		String out = Flow.run("session.m_strAnyNum=01000000701", "session.CV1=A1588_9200", "session.CV2=MDA001_0",
				"session.CV10=00", "session.phoneNum=01000000702", "session.m_strCustGrpNo=777",
				"1.element=Element.DataBase.ENOracleDB", "1.method=PROCEDURE", "1.QUERY=MRAPP.XTCNSP007M");
		assertTrue(out, out.contains("exit=success\nsession.DB_CNT=0\nsession.DB_RESULT=0\n"));
		Hashtable<String, String> row = db.doExcuteQuery("SELECT SVC_CODE, IN_NUMBER, PHONE_NUM, CUST_NO, CUST_GRP_NO"
				+ " FROM MRAPP.XTCNSP007M_CALL WHERE ANI = '01000000701'");
		assertEquals("1", row.get("CNT"));
		// CV2 MDA001_0 gives SVC_CODE MDA001, CV1 A1588_9200 gives IN_NUMBER 15889200, phoneNum
		// and m_strCustGrpNo pass through, and CUST_NO comes back empty.
		assertEquals("MDA001|15889200|01000000702||777",
				row.get("R0C0") + "|" + row.get("R0C1") + "|" + row.get("R0C2") + "|" + row.get("R0C3") + "|" + row.get("R0C4"));
	}

	@Test
	public void mainPrintsItsTestQuery() throws Exception {
		// With neither row present main prints 2 and {RET=1, CNT=0}; after the two inserts it
		// prints 1 and a row holding G1 and GOLD.
		db.doExcuteUpdate("DELETE FROM XIHT316M WHERE CUST_NO = '5000000030577'");
		db.doExcuteUpdate("DELETE FROM XSZT002C WHERE CD_SECT_ID = 'S050'");
		assertEquals("2\n{RET=1, CNT=0}\n", Flow.printed(() -> ENOracleDB.main(new String[0])));
		db.doExcuteUpdate("INSERT INTO XIHT316M VALUES ('5000000030577', 'G1')");
		db.doExcuteUpdate("INSERT INTO XSZT002C VALUES ('S050', '01', 'G1', 'GOLD')");
		String out = Flow.printed(() -> ENOracleDB.main(new String[0]));
		assertTrue(out, out.startsWith("1\n{") && out.contains("R0C0=G1") && out.contains("R0C1=GOLD") && out.contains("CNT=1"));
	}
}
