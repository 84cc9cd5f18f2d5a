package Element.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.isiClient.DBConnectOracle;
import com.isiClient.DBConnectOracleV2;
import java.util.Hashtable;
import org.junit.Test;

/** The result tables of the DBConnectOracle replacement (its own rows: TB_CODE_DTL class TDBC). */
public class DBConnectOracleTest {
	private final DBConnectOracle db = new DBConnectOracle("search");

	@Test
	public void cellsCountAndNoRow() {
		db.doExcuteUpdate("DELETE FROM TB_CODE_DTL WHERE CD_CLASS = 'TDBC'");
		String select = "SELECT CODE, CD_CLASS, NULL FROM TB_CODE_DTL WHERE CD_CLASS = 'TDBC' ORDER BY CODE";
		assertTrue(db.doExcuteQuery(select).isEmpty());
		Hashtable<String, String> none = db.DBSearch("", select);
		assertEquals("1", none.get("RET"));
		assertEquals("0", none.get("CNT"));

		Hashtable<String, String> insert = db.DBSearch("CALLBACK", "INSERT INTO TB_CODE_DTL VALUES ('TDBC', 'A'), ('TDBC', 'B')");
		assertEquals("0", insert.get("RET"));
		assertEquals("2", insert.get("CNT"));

		Hashtable<String, String> rows = db.doExcuteQuery(select);
		assertEquals(8, rows.size());
		assertEquals("0", rows.get("RET"));
		assertEquals("2", rows.get("CNT"));
		assertEquals("A", rows.get("R0C0"));
		assertEquals("B", rows.get("R1C0"));
		assertEquals("TDBC", rows.get("R1C1"));
		assertEquals("", rows.get("R0C2"));
		assertEquals(rows, db.DBSearch("", select));

		assertEquals("0", db.doExcuteUpdate("UPDATE TB_CODE_DTL SET CODE = 'C' WHERE CD_CLASS = 'TDBC' AND CODE = 'Z'").get("CNT"));
		assertEquals("2", db.doExcuteUpdate("DELETE FROM TB_CODE_DTL WHERE CD_CLASS = 'TDBC'").get("CNT"));
	}

	@Test
	public void errorsGiveRetMinusOneAndMsg() {
		assertError(db.doExcuteQuery("SELECT * FROM NO_SUCH_TABLE"), "NO_SUCH_TABLE");
		assertError(db.doExcuteUpdate("UPDATE NO_SUCH_TABLE SET A = 1"), "NO_SUCH_TABLE");
		assertError(db.DBSearch("ARSERROR", ""), "");
		assertError(db.DBCallProcedure("MRAPP.NO_SUCH_PROC", new String[] { "x" }), "NO_SUCH_PROC");

		DBConnectOracleV2 wrong = new DBConnectOracleV2("org.h2.Driver", "jdbc:nosuchdb:ars", "ars", "ars");
		assertFalse(wrong.isConnected());
		assertTrue(wrong.getConnErrString().contains("jdbc:nosuchdb:ars"));
		assertError(wrong.doExcuteQuery("SELECT 1 FROM DUAL"), "jdbc:nosuchdb:ars");
	}

	private static void assertError(Hashtable<String, String> table, String inMsg) {
		assertEquals("-1", table.get("RET"));
		assertTrue(table.get("MSG"), table.get("MSG").contains(inMsg));
	}
}
