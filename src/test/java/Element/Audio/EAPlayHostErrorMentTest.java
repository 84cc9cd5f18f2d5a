/*
 * Checks that EAPlayHostErrorMent plays MS\ERROR\CODE.wav, built from m_MediaServer and
 * m_strErrCode, only while ment/error/CODE.wav exists, and fails with a null value once the
 * finally block has deleted it.
 */
package Element.Audio;

import static org.junit.Assert.assertEquals;

import Element.Flow;
import java.io.File;
import org.junit.Test;

public class EAPlayHostErrorMentTest {
	@Test
	public void playsTheMentOfACodeWhileItsWavIsInTheErrorMentFolder() throws Exception {
		String[] flow = { "session.m_strErrCode=T5ERR", "session.m_MediaServer=MS", "1.element=Element.Audio.EAPlayHostErrorMent" };
		String head = "[1] EAPlayHostErrorMent (Element.Audio.EAPlayHostErrorMent)\n";
		File wav = new File("ment/error/T5ERR.wav");
		wav.createNewFile();
		try {
			assertEquals(head + "exit=success\nelement.value=MS\\ERROR\\T5ERR.wav\n", Flow.run(flow));
		} finally {
			wav.delete();
		}
		assertEquals(head + "exit=fail\nelement.value=@null\n", Flow.run(flow));
	}
}
