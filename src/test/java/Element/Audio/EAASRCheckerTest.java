/*
 * Tests the two speech-recognition elements by writing placeholder wav files under asr/, some with
 * a word/alias/score answer text beside them. Each test then runs a flow through Flow.run and
 * compares the whole printed output. The wav helper records each file it writes in made, and
 * cleanUp deletes those after each test, together with the t5none.wav entry that the elements
 * create for the missing wav.
 */
package Element.Audio;

import static org.junit.Assert.assertEquals;

import Element.Flow;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** EAASRChecker and EAASRChecker_vagel: the recognisers answer from asr/NAME.txt beside asr/NAME.wav. */
public class EAASRCheckerTest {
	/**
	 * Files written by the current test; JUnit makes a new instance per test, so the list starts
	 * empty each time.
	 */
	private final List<File> made = new ArrayList<File>();

	/**
	 * Writes a wav of 123 zero bytes and, unless answer is null, the answer text of the same name;
	 * without that text the recogniser has nothing to answer with.
	 */
	private void wav(String name, String answer) throws Exception {
		File wav = new File("asr/" + name + ".wav");
		// The size 123 comes back as session.FILE_SIZE=123 in the vagel test.
		Files.write(wav.toPath(), new byte[123]);
		made.add(wav);
		if (answer == null) return;
		File txt = new File("asr/" + name + ".txt");
		Files.write(txt.toPath(), answer.getBytes(StandardCharsets.UTF_8));
		made.add(txt);
	}

	/** Also the folder the elements make for a wav that is not there. */
	@After
	public void cleanUp() {
		// Added here because no test writes it; File.delete on a folder only succeeds when the
		// folder is empty.
		made.add(new File("asr/t5none.wav"));
		for (File f : made) f.delete();
	}

	@Test
	public void menuAndStockCodeAreRecognisedAndAWavWithoutAnswerOrNoWavFails() throws Exception {
		// Each answer line is key=value: word, alias and score land in session.asr_word, asr_alias
		// and asr_score.
		wav("t5menu", "word=잔고조회\nalias=1\nscore=87\n");
		wav("t5stock", "word=삼성전자\nalias=005930\nscore=92\n");
		wav("t5silent", null);
		// Step 3 has a wav but no answer, and step 4 has no wav at all; both must print the same
		// failure block.
		String out = Flow.run("1.element=Element.Audio.EAASRChecker", "1.type=menu", "1.wavPath=t5menu.wav",
				"2.element=Element.Audio.EAASRChecker", "2.type=jongMokCode", "2.wavPath=t5stock.wav",
				"3.element=Element.Audio.EAASRChecker", "3.type=menu", "3.wavPath=t5silent.wav",
				"4.element=Element.Audio.EAASRChecker", "4.type=menu", "4.wavPath=t5none.wav");
		String head = "EAASRChecker (Element.Audio.EAASRChecker)\nexit=";
		// On failure asr_result is 0 and the other three values are printed empty.
		String notRecognised = head + "fail\nsession.asr_result=0\nsession.asr_alias=\nsession.asr_score=\nsession.asr_word=\n";
		assertEquals("[1] " + head + "success\nsession.asr_result=1\nsession.asr_alias=1\nsession.asr_score=87\nsession.asr_word=잔고조회\n"
				+ "[2] " + head + "success\nsession.asr_result=1\nsession.asr_alias=005930\nsession.asr_score=92\nsession.asr_word=삼성전자\n"
				+ "[3] " + notRecognised + "[4] " + notRecognised, out);
	}

	@Test
	public void vagelAnswersInModes0_1_2_23AndFallsBackTo1ElseAndFailsOnNoWav() throws Exception {
		wav("t5stock", "word=삼성전자\nalias=005930\nscore=92\n");
		// Each mode pairs with the TASK at the same index in tasks: 0, 1, 2 and 23 come back as
		// given, while 9 and an absent asrMode (null adds no line) both give 1.
		String[] modes = { "0", "1", "2", "23", "9", null };
		String[] tasks = { "0", "1", "2", "23", "1", "1" };
		List<String> flow = new ArrayList<String>();
		StringBuilder expected = new StringBuilder();
		// Starts with a space because the step prefix built below is "[n]" without one.
		String head = " EAASRChecker_vagel (Element.Audio.EAASRChecker_vagel)\nexit=";
		for (int i = 0; i < modes.length; i++) {
			flow.add((i + 1) + ".element=Element.Audio.EAASRChecker_vagel");
			flow.add((i + 1) + ".wavPath=t5stock.wav");
			if (modes[i] != null) flow.add((i + 1) + ".asrMode=" + modes[i]);
			// This element reports success as RESULT=0, the reverse of asr_result=1 above.
			expected.append("[" + (i + 1) + "]" + head + "success\nsession.RESULT=0\nsession.SCORE=92\nsession.TASK=" + tasks[i]
					+ "\nsession.RECG=삼성전자\nsession.CODE=005930\nsession.FILE_SIZE=123\n");
		}
		// Step 7 names a wav that does not exist, so it fails with RESULT=1 and all other values
		// empty.
		flow.add("7.element=Element.Audio.EAASRChecker_vagel");
		flow.add("7.wavPath=t5none.wav");
		flow.add("7.asrMode=0");
		expected.append("[7]" + head + "fail\nsession.RESULT=1\nsession.SCORE=\nsession.TASK=\nsession.RECG=\nsession.CODE=\nsession.FILE_SIZE=\n");
		assertEquals(expected.toString(), Flow.run(flow.toArray(new String[0])));
	}
}
