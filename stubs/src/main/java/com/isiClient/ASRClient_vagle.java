/* Stand-in for the second ASR engine's client (ASRClient_vagle): answers from the same text files beside the wavs as the ASRClient stand-in. */
package com.isiClient;

import java.io.File;
import java.util.Hashtable;

public class ASRClient_vagle {
	/**
	 * RESULT "0" (recognised) with RECG, CODE, SCORE (word, alias, score of the answer file), TASK (the mode
	 * asked for: 0, 1, 2 or 23) and FILE_SIZE (the wav's size in bytes); RESULT "1" and blanks when not recognised.
	 */
	public Hashtable<String, String> asrRequest(String callkey, String ani, String logInfo, String type, String wavPath) {
		Hashtable<String, String> answer = new ASRClient().asrRequest(callkey, ani, logInfo, type, wavPath);
		boolean recognised = answer.get("RETURN").equals("1");
		File wav = new File(wavPath.replace('\\', '/'));
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("RESULT", recognised ? "0" : "1");
		ht.put("RECG", answer.get("SRWORD"));
		ht.put("CODE", answer.get("SRALIAS"));
		ht.put("SCORE", answer.get("SRSCORE"));
		ht.put("TASK", recognised ? type : "");
		ht.put("FILE_SIZE", recognised ? String.valueOf(wav.length()) : "");
		return ht;
	}
}
