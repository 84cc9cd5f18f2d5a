/* Stand-in for the TTS engine's client (VWTtsClient): speaks nothing; writes a WAV of silence, 150 ms per character of the text, to TTS_Home + the file name. */
package com.isiClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class VWTtsClient {
	private static final AudioFormat FORMAT = new AudioFormat(8000f, 16, 1, true, false);
	private static final int FRAMES_PER_CHAR = 8000 * 150 / 1000;
	private final String callkey;
	private final String svcCode;
	private final String ani;

	public VWTtsClient(String callkey, String svcCode, String ani) {
		this.callkey = callkey;
		this.svcCode = svcCode;
		this.ani = ani;
	}

	/** Writes the text's silence to TTS_Home + fileName (a backslash read as the separator): 1 when written, 0 when it cannot write. */
	public int ttsRequestFile(String text, String fileName) {
		String home = new PropertyRead().getValue("TTS_Home");
		if (home == null || text == null || fileName == null) return 0;
		File wav = new File(home + fileName.replace('\\', '/'));
		long frames = (long) text.codePointCount(0, text.length()) * FRAMES_PER_CHAR;
		byte[] silence = new byte[(int) frames * FORMAT.getFrameSize()];
		String logInfo = "VWTtsClient[" + svcCode + "]";
		try {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), FORMAT, frames), AudioFileFormat.Type.WAVE, wav);
		} catch (IOException e) {
			new LogWriter().write("1", "3", callkey, logInfo, ani, "TTS stand-in cannot write " + wav + ": " + e);
			return 0;
		}
		new LogWriter().write("2", "0", callkey, logInfo, ani, "TTS stand-in wrote " + wav + " (" + frames / 8 + " ms of silence) for [" + text + "]");
		return 1;
	}
}
