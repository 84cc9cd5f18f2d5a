/*
 * Tests EATTSMaker: two texts give two wav files whose frame length grows with the text, and
 * removing TTS_Home from the configuration makes the element fail and return the silence ment.
 * ttsWavs and delete are shared with EAPlayStockNameTest.
 */
package Element.Audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.junit.Test;

public class EATTSMakerTest {
	/** The wav files under TTS_Home that the values MS\TTS\yyyyMMdd\name.wav in a run's output name. */
	static List<File> ttsWavs(String out) {
		List<File> wavs = new ArrayList<File>();
		// Matches element.value=MS\TTS\ followed by an 8-digit folder, a backslash and a name
		// ending in .wav; group 1 such as "dddddddd\x.wav" becomes tts/dddddddd/x.wav.
		Matcher m = Pattern.compile("element\\.value=MS\\\\TTS\\\\(\\d{8}\\\\\\S+\\.wav)").matcher(out);
		while (m.find()) wavs.add(new File("tts/" + m.group(1).replace('\\', '/')));
		return wavs;
	}

	/**
	 * Deletes each wav and then its date folder; the folder delete only succeeds once it is empty,
	 * so a folder still holding other files stays.
	 */
	static void delete(List<File> wavs) {
		for (File wav : wavs) {
			wav.delete();
			wav.getParentFile().delete();
		}
	}

	@Test
	public void twoTextsMakeTwoWavsOfSilenceAsLongAsTheirText() throws Exception {
		String out = Flow.run("session.m_strCallkey=CK1", "session.m_strAnyNum=0101234", "session.m_MediaServer=MS",
				"1.element=Element.Audio.EATTSMaker", "1.Ment=안녕하세요",
				"2.element=Element.Audio.EATTSMaker", "2.Ment=주문이 정상적으로 접수되었습니다");
		List<File> wavs = ttsWavs(out);
		try {
			// Splitting on "exit=success" gives one more piece than there are matches, so two
			// successful steps give 3 pieces.
			assertEquals(out, 2, out.split("exit=success").length - 1);
			assertEquals(out, 2, wavs.size());
			AudioFileFormat shortText = AudioSystem.getAudioFileFormat(wavs.get(0));
			AudioFileFormat longText = AudioSystem.getAudioFileFormat(wavs.get(1));
			assertEquals(AudioFileFormat.Type.WAVE, shortText.getType());
			// Silence as long as its text: the longer sentence must give more frames than the
			// short greeting, and neither may be empty.
			assertTrue(0 < shortText.getFrameLength() && shortText.getFrameLength() < longText.getFrameLength());
		} finally {
			delete(wavs);
		}
	}

	@Test
	public void failsWithTheSilenceMentWhenTtsHomeIsUnset() throws Exception {
		String config = "C:\\isiArsLib\\conf\\configuration.properties";
		// Drops the TTS_Home line; the pattern needs a trailing \n, and a \r before it is eaten by
		// ".*".
		String withoutTtsHome = new String(Files.readAllBytes(Paths.get(config)), StandardCharsets.UTF_8).replaceAll("TTS_Home=.*\n", "");
		// Closing the resource writes the original configuration back even when the assertion
		// fails.
		try (AutoCloseable c = Flow.replace(config, withoutTtsHome)) {
			assertEquals("[1] EATTSMaker (Element.Audio.EATTSMaker)\nexit=fail\nelement.value=MS\\ERROR\\0000_silence0sec.wav\n",
					Flow.run("session.m_MediaServer=MS", "1.element=Element.Audio.EATTSMaker", "1.Ment=hello"));
		}
	}
}
