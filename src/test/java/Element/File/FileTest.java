/*
 * EFINIReader reads keys from one section of an ini file into session values, using a default when
 * a key is missing; a missing file sets no session values. writeFile builds the EUC-KR stock name
 * file from a query reply, and ArsLib.getStockName then looks names up in it.
 */
package Element.File;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import Element.Flow;
import com.isiClient.ArsLib;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import org.junit.Test;

public class FileTest {
	@Test
	public void iniReaderTakesKeysOfOneSectionWithDefaults() throws Exception {
		String out = Flow.run("1.element=Element.File.EFINIReader", "1.iniPath=stocktime.ini", "1.secName=STOCK_TIME",
				"1.param1_key=0", "1.param1_value=open", "1.param2_key=99", "1.param2_value=missing", "1.param2_defaultValue=none",
				"1.param3_key=ORDER_TIME", "1.param3_value=otherSection");
		// Key 0 of STOCK_TIME gives 0830 from stocktime.ini on disk; key 99 is absent and takes
		// its default; ORDER_TIME is a section name, not a key of STOCK_TIME, so it comes back
		// empty.
		assertThat(out, containsString("session.open=0830\nsession.missing=none\nsession.otherSection=\n"));
		// a missing file sets no session data
		assertThat(Flow.run("1.element=Element.File.EFINIReader", "1.iniPath=nofile.ini", "1.param1_key=0", "1.param1_value=v"),
				not(containsString("session.")));
	}

	@Test
	public void writeFileMakesTheStockNameFileThatNamesAreLookedUpIn() throws Exception {
		// Shaped like a query reply: CNT rows, with the code in column 0 and the name in column 1
		// of each row.
		Hashtable<String, String> reply = new Hashtable<String, String>();
		reply.put("CNT", "2");
		reply.put("R0C0", "111111");
		reply.put("R0C1", "테스트/ETF=1");
		reply.put("R1C0", "222222");
		reply.put("R1C1", "둘째 ETF");
		String path = "stockname/ETFCodeName.txt";
		// The file starts empty and its original content returns when the block closes.
		try (AutoCloseable file = Flow.replace(path, "")) {
			new StockCode("CK", "FileTest", "0101").writeFile("3", reply, false);
			String written = new String(Files.readAllBytes(Paths.get(path)), Charset.forName("EUC-KR"));
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			// The first line is ver, a tab and today's date; the / and = are removed from the
			// first name, so 테스트/ETF=1 is written as 테스트ETF1.
			assertEquals("ver\t" + today + "\n111111\t테스트ETF1\n222222\t둘째 ETF\n", written);
			assertEquals("둘째 ETF", new ArsLib().getStockName("222222", "CK", "0101", ""));
			assertEquals("-1", new ArsLib().getStockName("333333", "CK", "0101", ""));
		}
	}
}
