/*
 * Tests the Decision elements by their exit state, mostly through the exit helper, which runs one
 * element as step 1 with service code 100100 in the session. Some checks swap a conf file
 * (holiday.ini, ordertime.ini, worktime.properties, callback.properties) through Flow.replace for
 * the length of a try block, so the element reads test values and the file is put back afterwards.
 * Date and week checks derive what they expect from the current clock rather than fixed days.
 */
package Element.Decision;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import Element.Flow;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;

public class DecisionTest {
	/**
	 * Builds the flow lines: the service code, the step 1 element, then each setting prefixed with
	 * "1.", so exit("EDTimeCheck", "startTime=0000") adds "1.startTime=0000"; Flow.exit returns
	 * the first exit value printed.
	 */
	private static String exit(String element, String... settings) throws Exception {
		String[] lines = new String[settings.length + 2];
		lines[0] = "session.m_strSvcCode=100100";
		lines[1] = "1.element=Element.Decision." + element;
		for (int i = 0; i < settings.length; i++) lines[i + 2] = "1." + settings[i];
		return Flow.exit(lines);
	}

	@Test
	public void bizNumberCheckDigit() throws Exception {
		// Only the last digit differs between the valid and invalid ten-digit numbers; a letter or
		// a nine-digit number is invalid too.
		assertEquals("valid", exit("EDBizCodeValidCheck", "bizNumber=1234567891"));
		assertEquals("invalid", exit("EDBizCodeValidCheck", "bizNumber=1234567890"));
		assertEquals("invalid", exit("EDBizCodeValidCheck", "bizNumber=12345678a1"));
		assertEquals("invalid", exit("EDBizCodeValidCheck", "bizNumber=123456789"));
	}

	@Test
	public void residentNumberCheckDigit() throws Exception {
		assertEquals("valid", exit("EDSIDValidCheck", "SID=9001011234568"));
		assertEquals("invalid", exit("EDSIDValidCheck", "SID=9001011234567"));
		// a foreigner's number (7th digit 5 to 8) is weighted the other way
		assertEquals("valid", exit("EDSIDValidCheck", "SID=9001015234561"));
		// EDSSN_ValidCheck takes its number as ssn and rejects a twelve-digit one.
		assertEquals("valid", exit("EDSSN_ValidCheck", "ssn=9001011234568"));
		assertEquals("invalid", exit("EDSSN_ValidCheck", "ssn=900101123456"));
	}

	@Test
	public void residentNumberIsMaskedInTheLog() throws Exception {
		String callkey = "CK-SID" + System.nanoTime();
		Flow.run("session.m_strCallkey=" + callkey, "1.element=Element.Decision.EDSIDValidCheck", "1.SID=9001011234568");
		// Only the first seven digits reach the log; the last six are written as asterisks.
		assertTrue(Flow.log().contains("[" + callkey + "][][ARS_MAIN[], EDSIDValidCheck] [Input Date : 9001011******] is Right SID [true]\n"));
	}

	@Test
	public void ssnMainPrintsItsCheck() throws Exception {
		// The element's own main prints true for its built-in number.
		assertEquals("true", Flow.printed(() -> EDSSN_ValidCheck.main(new String[0])).trim());
	}

	@Test
	public void phoneNumbers() throws Exception {
		// The cell check accepts an 010 number and rejects a Seoul 02 number; the phone check is
		// the reverse, taking 02 and 031 area numbers and rejecting 010.
		assertEquals("valid", exit("EDCellPhoneValidCheck", "cellPhoneNumber=01012345678"));
		assertEquals("invalid", exit("EDCellPhoneValidCheck", "cellPhoneNumber=0212345678"));
		assertEquals("valid", exit("EDPhoneValidCheck", "PhoneNumber=0212345678"));
		assertEquals("valid", exit("EDPhoneValidCheck", "PhoneNumber=0311234567"));
		assertEquals("invalid", exit("EDPhoneValidCheck", "PhoneNumber=01012345678"));
	}

	@Test
	public void sameAndConsecutiveDigits() throws Exception {
		// These elements exit with uppercase TRUE and FALSE rather than valid and invalid.
		assertEquals("TRUE", exit("EDIsSameNum", "value=1111"));
		assertEquals("FALSE", exit("EDIsSameNum", "value=1212"));
		assertEquals("TRUE", exit("EDIsConsecutiveNum", "value=1234"));
		// A descending run counts as consecutive as well as an ascending one.
		assertEquals("TRUE", exit("EDIsConsecutiveNum", "value=4321"));
		assertEquals("FALSE", exit("EDIsConsecutiveNum", "value=1357"));
	}

	@Test
	public void dates() throws Exception {
		// 29 February is valid in the leap year 2024 and invalid in 2023; EDDateCompare is valid
		// only when compareDate lies between startDate and endDate.
		assertEquals("valid", exit("EDDateValidCheck", "date=20240229"));
		assertEquals("invalid", exit("EDDateValidCheck", "date=20230229"));
		assertEquals("valid", exit("EDDateCompare", "startDate=20260101", "compareDate=20260610", "endDate=20261231"));
		assertEquals("invalid", exit("EDDateCompare", "startDate=20260101", "compareDate=20270101", "endDate=20261231"));
	}

	@Test
	public void containsKeyOfSessionTable() throws Exception {
		// EUMultiInputBlock stores k1=v1 in the session object tbl, which EDContainsKey then
		// searches for the given Key.
		String out = Flow.run("1.element=Element.Utils.EUMultiInputBlock", "1.name=tbl", "1.param1_key=k1", "1.param1_value=v1",
				"2.element=Element.Decision.EDContainsKey", "2.ObjectName=tbl", "2.Key=k1",
				"3.element=Element.Decision.EDContainsKey", "3.ObjectName=tbl", "3.Key=k2");
		// Checks step 2 exits true directly followed by step 3 exiting false.
		assertThat(out, containsString("exit=true\n[3] EDContainsKey (Element.Decision.EDContainsKey)\nexit=false\n"));
	}

	@Test
	public void workingDayWalkSkipsWeekendsAndHolidays() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// next is the first weekday after today and is listed as a holiday, so the next working
		// day is the weekday after it.
		Calendar next = workday(Calendar.getInstance(), 1);
		String holiday = day.format(next.getTime());
		String after = day.format(workday(next, 1).getTime());
		// The weekday before today, found the same way stepping backwards.
		String before = day.format(workday(Calendar.getInstance(), -1).getTime());
		try (AutoCloseable ini = Flow.replace("holiday.ini", "[" + holiday.substring(0, 4) + "]\n" + holiday.substring(4) + "=test\n")) {
			assertThat(Flow.run("1.element=Element.Decision.EDNextWorkDate"), containsString("exit=yes\nelement.value=" + after + "\n"));
			assertThat(Flow.run("1.element=Element.Decision.EDBeforeWorkDate"), containsString("exit=yes\nelement.value=" + before + "\n"));
		}
	}

	/**
	 * Works on a clone so from is unchanged, stepping one day in the direction of step until the
	 * day is not Saturday or Sunday; from a Friday with step 1 it passes Saturday and Sunday and
	 * returns Monday.
	 */
	private static Calendar workday(Calendar from, int step) {
		Calendar c = (Calendar) from.clone();
		do {
			c.add(Calendar.DATE, step);
		} while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		return c;
	}

	@Test
	public void hoursAroundNow() throws Exception {
		// 0000 to 2359 covers any current minute, and 2400 to 2500 covers none.
		assertEquals("valid", exit("EDTimeCheck", "startTime=0000", "endTime=2359"));
		assertEquals("invalid", exit("EDTimeCheck", "startTime=2400", "endTime=2500"));
		// Keys 0 and 1 of ORDER_TIME are the window: 0000 to 2400 gives IN at any hour, 2400 to
		// 2400 gives OUT.
		try (AutoCloseable ini = Flow.replace("ordertime.ini", "[ORDER_TIME]\n0=0000\n1=2400\n")) {
			assertEquals("IN", exit("EDOrderTimeCheck"));
		}
		try (AutoCloseable ini = Flow.replace("ordertime.ini", "[ORDER_TIME]\n0=2400\n1=2400\n")) {
			assertEquals("OUT", exit("EDOrderTimeCheck"));
		}
		// For each kind W, S and H and prefixes S and A, code 100100 gets start -1 and end 2400,
		// open all day, and group 200000 gets 0000 to 0000, closed; kind W writes 100100_SWST=-1
		// and 100100_SWET=2400 among others.
		StringBuilder hours = new StringBuilder();
		for (String kind : new String[] { "W", "S", "H" }) {
			hours.append("100100_S").append(kind).append("ST=-1\n100100_S").append(kind).append("ET=2400\n");
			hours.append("200000_S").append(kind).append("ST=0000\n200000_S").append(kind).append("ET=0000\n");
			hours.append("100100_A").append(kind).append("ST=-1\n100100_A").append(kind).append("ET=2400\n");
			hours.append("200000_A").append(kind).append("ST=0000\n200000_A").append(kind).append("ET=0000\n");
		}
		try (AutoCloseable props = Flow.replace("worktime.properties", hours.toString())) {
			assertEquals("yes", exit("EDServiceWorkTime"));
			assertEquals("no", Flow.exit("session.m_strSvcCode=200100", "1.element=Element.Decision.EDServiceWorkTime"));
			assertEquals("yes", exit("EDWorkTimeCheck", "svcCode=100100"));
			// a code without hours of its own takes its group's (first character + 00000)
			assertEquals("no", exit("EDWorkTimeCheck", "svcCode=200100"));
			// 300100 has no hours and neither has its group 300000, which also gives no.
			assertEquals("no", exit("EDWorkTimeCheck", "svcCode=300100"));
		}
	}

	@Test
	public void weekCheck() throws Exception {
		// Expected value comes from today's weekday: saturday, sunday, or week for any other day.
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String expected = dayOfWeek == Calendar.SATURDAY ? "saturday" : dayOfWeek == Calendar.SUNDAY ? "sunday" : "week";
		assertEquals(expected, exit("EDWeekCheck"));
	}

	@Test
	public void callBackSwitch() throws Exception {
		// The callback.properties on disk gives Y; replaced with CallBackYN=N the element answers
		// N.
		assertEquals("Y", exit("EDCallBack"));
		try (AutoCloseable props = Flow.replace("callback.properties", "CallBackYN=N\n")) {
			assertEquals("N", exit("EDCallBack"));
		}
	}

	@Test
	public void propertyFilesAreClosedAfterTheCall() throws Exception {
		exit("EDCallBack");
		exit("EDWorkTimeCheck", "svcCode=100100");
		// Lists the process's open file descriptors under /proc/self/fd and fails if any still
		// points at servers.properties or worktime.properties after both elements ran.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			String file = fd.getCanonicalPath();
			assertFalse(file, file.endsWith("servers.properties") || file.endsWith("worktime.properties"));
		}
	}
}
