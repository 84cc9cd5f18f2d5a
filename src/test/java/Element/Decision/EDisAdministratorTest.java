/*
 * EDisAdministrator answers Y only when the caller's number is a CODE under class K0001 in
 * TB_CODE_DTL. The test stores one K0001 and one K0002 number: the K0001 number matches with or
 * without a leading 9, while the K0002 number and an unlisted one give N.
 */
package Element.Decision;

import static org.junit.Assert.assertEquals;

import Element.Flow;
import com.isiClient.DBConnectOracle;
import org.junit.Test;

public class EDisAdministratorTest {

	@Test
	public void callerListedUnderK0001() throws Exception {
		DBConnectOracle db = new DBConnectOracle("search");
		db.doExcuteUpdate("DELETE FROM TB_CODE_DTL WHERE CODE IN ('01000000401', '01000000402')");
		db.doExcuteUpdate("INSERT INTO TB_CODE_DTL VALUES ('K0001', '01000000401'), ('K0002', '01000000402')");
		assertEquals("Y", exit("901000000401"));
		assertEquals("Y", exit("01000000401"));
		assertEquals("N", exit("01000000402"));
		assertEquals("N", exit("01000000403"));
	}

	private static String exit(String ani) throws Exception {
		return Flow.exit("session.m_strAnyNum=" + ani, "1.element=Element.Decision.EDisAdministrator");
	}
}
