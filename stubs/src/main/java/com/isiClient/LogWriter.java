/* Replacement for the isiClient library's LogWriter: appends lines to LOG_PATH/yyyyMMdd.log. */
package com.isiClient;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
	private final String folder = new PropertyRead().getValue("LOG_PATH");

	public void write(String level, String type, String callkey, String logInfo, String ani, String msg) {
		append("[" + level + "][" + type + "][" + callkey + "][" + ani + "][" + logInfo + "] " + msg);
	}

	public void standWrite(String callkey, String logInfo, String ani, String msg) {
		append("[STAND][" + callkey + "][" + ani + "][" + logInfo + "] " + msg);
	}

	private synchronized void append(String line) {
		Date now = new Date();
		String file = folder + "/" + new SimpleDateFormat("yyyyMMdd").format(now) + ".log";
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			out.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + line + System.lineSeparator());
		} catch (IOException e) {
			System.err.println("LogWriter: " + e);
		}
	}
}
