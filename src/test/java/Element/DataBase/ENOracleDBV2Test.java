/*
 * Runs ENOracleDBV2 with driver, URL and credentials given as element settings, the URL taken from
 * DB_URL through PropertyRead. A valid update succeeds, SQL on a missing table fails, and an
 * unknown JDBC URL fails and sets session.DB_RESULT=-1; the exact equality shows that only the
 * third step prints any session value.
 */
package Element.DataBase;

import static org.junit.Assert.assertTrue;

import Element.Flow;
import com.isiClient.PropertyRead;
import org.junit.Test;

public class ENOracleDBV2Test {

	@Test
	public void runsOnTheGivenDatabase() throws Exception {
		String url = new PropertyRead().getValue("DB_URL");
		String out = Flow.run("1.element=Element.DataBase.ENOracleDBV2", "1.name=update", "1.DRIVER=org.h2.Driver",
				"1.URL=" + url, "1.ID=ars", "1.PW=ars", "1.QUERY=UPDATE TB_CODE_DTL SET CODE = CODE WHERE CD_CLASS = #TV2#",
				"2.element=Element.DataBase.ENOracleDBV2", "2.name=badSql", "2.DRIVER=org.h2.Driver",
				"2.URL=" + url, "2.ID=ars", "2.PW=ars", "2.QUERY=UPDATE NO_SUCH_TABLE SET A = 1",
				"3.element=Element.DataBase.ENOracleDBV2", "3.name=wrongUrl", "3.DRIVER=org.h2.Driver",
				"3.URL=jdbc:nosuchdb:ars", "3.ID=ars", "3.PW=ars", "3.QUERY=SELECT 1 FROM DUAL");
		assertTrue(out, out.equals("[1] update (Element.DataBase.ENOracleDBV2)\nexit=success\n"
				+ "[2] badSql (Element.DataBase.ENOracleDBV2)\nexit=fail\n"
				+ "[3] wrongUrl (Element.DataBase.ENOracleDBV2)\nexit=fail\nsession.DB_RESULT=-1\n"));
	}
}
