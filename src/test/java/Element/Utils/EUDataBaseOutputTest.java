/*
 * Checks that EUDataBaseOutput copies cells of the preceding query's result, addressed as
 * RrowCcol, into the session variables named alongside each key.
 */
package Element.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import org.junit.Test;

public class EUDataBaseOutputTest {

	@Test
	public void copiesCellsOfTheLastResult() throws Exception {
		// The query yields rows (A, B) and (C, D), so R1C0 is C and R0C1 is B; R5C5 is out of
		// range and sets an empty value, and key_4 after the gap at key_3 is not reached.
		String out = Flow.run("1.element=Element.DataBase.ENOracleDB", "1.method=SELECT",
				"1.QUERY=SELECT #A#, #B# FROM DUAL UNION ALL SELECT #C#, #D# FROM DUAL",
				"2.element=Element.Utils.EUDataBaseOutput", "2.key_0=R1C0", "2.SessionName_0=first",
				"2.key_1=R0C1", "2.SessionName_1=second", "2.key_2=R5C5", "2.SessionName_2=missing",
				"2.key_4=CNT", "2.SessionName_4=afterGap");
		assertTrue(out, out.endsWith("[2] EUDataBaseOutput (Element.Utils.EUDataBaseOutput)\n"
				+ "session.first=C\nsession.second=B\nsession.missing=\n"));
	}

	@Test
	public void noResultTableSetsNothing() throws Exception {
		// With no query step before it there is no result table, so only the step header is
		// printed.
		String out = Flow.run("1.element=Element.Utils.EUDataBaseOutput", "1.key_0=R0C0", "1.SessionName_0=first");
		assertEquals("[1] EUDataBaseOutput (Element.Utils.EUDataBaseOutput)\n", out);
	}
}
