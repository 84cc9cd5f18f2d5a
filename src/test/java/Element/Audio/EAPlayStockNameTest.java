/*
 * Runs EAPlayStockName for a listed code and an unlisted one, checks that each makes a TTS wav,
 * and reads today's log for the spoken text: the name 삼성전자 for 005930 and "종목코드 [999999]" for the
 * unknown code.
 */
package Element.Audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import java.io.File;
import java.util.List;
import org.junit.Test;

public class EAPlayStockNameTest {
	@Test
	public void speaksTheNameOfAKnownCodeAndTheCodeOfAnUnknownOne() throws Exception {
		// A callkey from nanoTime keeps this run's log lines apart from earlier runs written to
		// the same day's log.
		String callkey = "CK" + System.nanoTime();
		String out = Flow.run("app=ARS", "session.m_strCallkey=" + callkey, "session.m_MediaServer=MS",
				"1.element=Element.Audio.EAPlayStockName", "1.StockCode=005930",
				"2.element=Element.Audio.EAPlayStockName", "2.StockCode=999999");
		List<File> wavs = EATTSMakerTest.ttsWavs(out);
		try {
			assertEquals(out, 2, out.split("exit=success").length - 1);
			assertTrue(out, wavs.size() == 2 && wavs.get(0).isFile() && wavs.get(1).isFile());
			String log = Flow.log();
			String line = "[" + callkey + "][][ARS[], EAPlayStockName] TTS String : ";
			assertTrue(log.contains(line + "삼성전자,"));
			assertTrue(log.contains(line + "종목코드 [999999],"));
		} finally {
			EATTSMakerTest.delete(wavs);
		}
	}
}
