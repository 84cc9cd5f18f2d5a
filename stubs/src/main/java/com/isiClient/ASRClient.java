/* Stand-in for the first ASR engine's client (ASRClient): hears nothing; answers from the text file beside the wav it is given. */
package com.isiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;

public class ASRClient {
	/**
	 * RETURN "1" (recognised) with SRWORD, SRALIAS, SRSCORE from the lines word=, alias=, score= of the
	 * UTF-8 file beside the wav (same name, .txt); RETURN "0" and blanks when the wav or a word is not there.
	 * A backslash in wavPath is read as the separator; type is the grammar (00000000 menu, 00000001 stock code).
	 */
	public Hashtable<String, String> asrRequest(String callkey, String ani, String logInfo, String type, String wavPath) {
		File wav = new File(wavPath.replace('\\', '/'));
		File answerFile = new File(wav.getPath().replaceFirst("(?i)\\.wav$", "") + ".txt");
		Properties answer = new Properties();
		if (wav.isFile() && answerFile.isFile()) {
			try (Reader in = new InputStreamReader(new FileInputStream(answerFile), StandardCharsets.UTF_8)) {
				answer.load(in);
			} catch (IOException e) {
				new LogWriter().write("1", "3", callkey, logInfo, ani, "ASR stand-in cannot read " + answerFile + ": " + e);
			}
		}
		String word = answer.getProperty("word", "");
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("RETURN", word.isEmpty() ? "0" : "1");
		ht.put("SRWORD", word);
		ht.put("SRALIAS", word.isEmpty() ? "" : answer.getProperty("alias", ""));
		ht.put("SRSCORE", word.isEmpty() ? "" : answer.getProperty("score", ""));
		new LogWriter().write("2", "0", callkey, logInfo, ani, "ASR stand-in type " + type + ", " + wav + ": " + ht);
		return ht;
	}
}
