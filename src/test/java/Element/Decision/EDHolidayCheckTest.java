/*
 * EDHolidayCheck answers from the TB_HOLIDAY_INFO row of today for the group in CV1, given after a
 * leading A. The test sets three groups: today Y gives yes, today N gives no, and a Y only for
 * yesterday gives no; a bare "A" is expected to give yes.
 */
package Element.Decision;

import static org.junit.Assert.assertEquals;

import Element.Flow;
import com.isiClient.DBConnectOracle;
import org.junit.Test;

public class EDHolidayCheckTest {

	@Test
	public void holiYnOfTodayForTheInboundNumber() throws Exception {
		DBConnectOracle db = new DBConnectOracle("search");
		// Clearing the three groups first leaves only the rows inserted below for them.
		db.doExcuteUpdate("DELETE FROM TB_HOLIDAY_INFO WHERE GROUP_ID IN ('1577-4600', '1588-7400', '080-555-9200')");
		db.doExcuteUpdate("INSERT INTO TB_HOLIDAY_INFO (GROUP_ID, DUTY_DATE, HOLI_YN) VALUES ('1577-4600', TRUNC(SYSDATE), 'Y')");
		db.doExcuteUpdate("INSERT INTO TB_HOLIDAY_INFO (GROUP_ID, DUTY_DATE, HOLI_YN) VALUES ('1588-7400', TRUNC(SYSDATE), 'N')");
		db.doExcuteUpdate("INSERT INTO TB_HOLIDAY_INFO (GROUP_ID, DUTY_DATE, HOLI_YN) VALUES ('080-555-9200', TRUNC(SYSDATE) - 1, 'Y')");
		assertEquals("yes", exit("A1577-4600"));
		assertEquals("no", exit("A1588-7400"));
		assertEquals("no", exit("A080-555-9200"));
		assertEquals("yes", exit("A"));
	}

	private static String exit(String cv1) throws Exception {
		return Flow.exit("session.CV1=" + cv1, "1.element=Element.Decision.EDHolidayCheck");
	}
}
