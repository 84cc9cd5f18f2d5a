/*
 * Checks how HoliDay sets session.m_strHoliday for today from ARS_CLOSED_DAY, ARS_DEAL_TIME and
 * holiday.ini. With today listed in the ini it gives Y, still Y with a closed-day row, but N once
 * a deal-time row exists; with an empty ini it gives N, and Y with a closed-day row. clear removes
 * today's rows from both tables so each check starts from the table state it names.
 */
package Element.DataBase;

import static org.junit.Assert.assertTrue;

import Element.Flow;
import com.isiClient.DBConnectOracle;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;

public class HoliDayTest {
	private final DBConnectOracle db = new DBConnectOracle("search");
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@Test
	public void tablesBeforeTheHolidayIni() throws Exception {
		clear();
		// The ini section is the year and the key is MMdd, e.g. a section for the year and a key
		// such as 0101.
		try (AutoCloseable ini = Flow.replace("holiday.ini", "[" + today.substring(0, 4) + "]\n" + today.substring(4) + "=test\n")) {
			assertHoliday("Y");
			db.doExcuteUpdate("INSERT INTO ARS_CLOSED_DAY VALUES ('" + today + "')");
			assertHoliday("Y");
			clear();
			db.doExcuteUpdate("INSERT INTO ARS_DEAL_TIME VALUES ('" + today + "')");
			// A deal-time row for today turns the answer to N even though the ini lists today.
			assertHoliday("N");
			clear();
		}
		try (AutoCloseable ini = Flow.replace("holiday.ini", "")) {
			assertHoliday("N");
			db.doExcuteUpdate("INSERT INTO ARS_CLOSED_DAY VALUES ('" + today + "')");
			assertHoliday("Y");
			clear();
		}
	}

	/**
	 * Each check writes at most one row per table for today, so deleting today's rows returns both
	 * tables to empty for that date.
	 */
	private void clear() {
		db.doExcuteUpdate("DELETE FROM ARS_CLOSED_DAY WHERE H_DAY = '" + today + "'");
		db.doExcuteUpdate("DELETE FROM ARS_DEAL_TIME WHERE REGDATE = '" + today + "'");
	}

	private static void assertHoliday(String yn) throws Exception {
		String out = Flow.run("1.element=Element.DataBase.HoliDay");
		assertTrue(out, out.endsWith("session.m_strHoliday=" + yn + "\n"));
	}
}
