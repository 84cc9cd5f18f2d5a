/* Replacement for the isiClient library's ArsLib: dates, padding, number checks, stock names, TCP and the call record. */
package com.isiClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArsLib {
	private static final String CHARSET = "MS949";

	public String getToday() { return now("yyyyMMdd"); }

	/** HHmmss followed by milliseconds. */
	public String getCurrentTime() { return now("HHmmssSSS"); }

	public String getCurrentDay() { return now("yyyyMMddHHmmss"); }

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	public String lpad(String s, int len, String pad) {
		if (pad.isEmpty()) return s;
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < len) sb.insert(0, pad);
		return sb.substring(sb.length() - Math.max(len, s.length()));
	}

	public String rpad(String s, int len, String pad) {
		if (pad.isEmpty()) return s;
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < len) sb.append(pad);
		return sb.substring(0, Math.max(len, s.length()));
	}

	public boolean isNumber(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/** All one digit, such as 1111. */
	public boolean isSameNum(String s) {
		return isNumber(s) && s.matches("(.)\\1*");
	}

	/** Each digit one more or one less than the last, such as 1234 or 4321. */
	public boolean isConsecutiveNum(String s) {
		if (!isNumber(s) || s.length() < 2) return false;
		for (int i = 1; i < s.length(); i++) {
			if (Math.abs(s.charAt(i) - s.charAt(i - 1)) != 1) return false;
		}
		return true;
	}

	/** A real date in yyyyMMdd. */
	public boolean isRightDate(String s) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			return isNumber(s) && s.length() == 8 && format.parse(s) != null;
		} catch (ParseException e) {
			return false;
		}
	}

	/** A Korean mobile number: 010, 011, 016 to 019, then 7 or 8 digits. */
	public boolean isCellphone(String s) {
		return s != null && s.matches("01[016789][0-9]{7,8}");
	}

	/** A Korean fixed-line number: an area code (02, 031 ... 064) or 070, then 7 or 8 digits. */
	public boolean isTelePhone(String s) {
		return s != null && s.matches("(02|0(3[1-3]|4[1-4]|5[1-5]|6[1-4]|70))[0-9]{7,8}");
	}

	public String ms9492uni(String s) throws IOException {
		return s == null ? null : new String(s.getBytes("MS949"), "KSC5601");
	}

	public String uni2ksc(String s) throws IOException {
		return s == null ? null : new String(s.getBytes("KSC5601"), "MS949");
	}

	/** Is the file name in the folder dir. */
	public boolean SearchFile(String dir, String name) {
		return dir != null && new File(dir, name).isFile();
	}

	/** The name of a stock code from the stock, ELW, ETF and ETN name files; "-1" when not found. */
	public String getStockName(String code, String callkey, String ani, String svcCode) {
		PropertyRead pr = new PropertyRead();
		for (String key : new String[] { "StockName_INI", "ELWCodeName_INI", "ETFCodeName_INI", "ETNCodeName_INI" }) {
			String path = pr.getValue(key);
			if (path == null || !new File(path).isFile()) continue;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "EUC-KR"))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String[] cells = line.split("\t", 2);
					if (cells.length == 2 && cells[0].equals(code) && !cells[0].equals("ver")) return cells[1];
				}
			} catch (IOException e) {
				new LogWriter().write("1", "3", callkey, svcCode, ani, "getStockName " + path + ": " + e);
			}
		}
		return "-1";
	}

	/** Sends data over TCP and reads the reply until the peer closes; null when nothing answers in time. */
	public String sendTCP(String ip, int port, String data, int timeoutMs) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), timeoutMs);
			socket.setSoTimeout(timeoutMs);
			socket.getOutputStream().write(data.getBytes(CHARSET));
			socket.getOutputStream().flush();
			socket.shutdownOutput();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) reply.write(buf, 0, n);
			return reply.size() == 0 ? null : reply.toString(CHARSET);
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the call record to FTP_DIR_IN as callkey_endDayendTime.HIT. */
	public void FTPUpload(String callkey, String ani, String svcCode, String calledDay, String startTime,
			String endDay, String endTime, String secyn, String asrCode, String cv1) throws IOException {
		String record = callkey + "," + ani + "," + svcCode + "," + calledDay + "," + startTime + "," + endDay + ","
				+ endTime + "," + secyn + "," + asrCode + "," + cv1;
		String dir = new PropertyRead().getValue("FTP_DIR_IN");
		try (FileOutputStream out = new FileOutputStream(new File(dir + callkey + "_" + endDay + endTime + ".HIT"))) {
			out.write(record.getBytes("utf-8"));
		}
	}
}
