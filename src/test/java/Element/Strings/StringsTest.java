/*
 * Exercises the string elements one at a time. The helper step turns a class name and bare
 * settings into a one-step flow and returns its printed output, and each assertion looks only for
 * the line the element should set, either element data (element.value) or session data, so other
 * printed lines do not matter.
 */
package Element.Strings;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import Element.Flow;
import org.junit.Test;

public class StringsTest {
	private static String step(String element, String... settings) throws Exception {
		String[] lines = new String[settings.length + 1];
		lines[0] = "1.element=Element.Strings." + element;
		for (int i = 0; i < settings.length; i++) lines[i + 1] = "1." + settings[i];
		return Flow.run(lines);
	}

	@Test
	public void appendAndInitSetSessionData() throws Exception {
		// Both elements write into the session variable named by param1; appending to a variable
		// not yet in the session yields just param2.
		assertThat(step("EUStringAppend", "param1=greet", "param2=hi"), containsString("session.greet=hi\n"));
		assertThat(step("EUStringInit", "param1=greet", "param2=hello"), containsString("session.greet=hello\n"));
	}

	@Test
	public void charAtIndexOfLength() throws Exception {
		// Positions are zero-based: index 2 of abcdef is c, and cd starts at 2.
		assertThat(step("EUStringCharAt", "param1=abcdef", "param2=2"), containsString("element.value=c\n"));
		assertThat(step("EUStringIndexOf", "param1=abcdef", "param2=cd"), containsString("element.value=2\n"));
		assertThat(step("EUStringLength", "param1=hello"), containsString("element.value=5\n"));
	}

	@Test
	public void replaceMethods() throws Exception {
		assertThat(step("EUStringReplace", "method=replace", "param1=a.b.c", "param2=.", "param3=-"), containsString("element.value=a-b-c\n"));
		assertThat(step("EUStringReplace", "method=replaceAll", "param1=a1b22c", "param2=[0-9]+", "param3=_"), containsString("element.value=a_b_c\n"));
		// replacePosition swaps the characters from index 1 up to but not including 3 (bc) for
		// param4, so abcdef becomes aXYdef.
		assertThat(step("EUStringReplace", "method=replacePosition", "param1=abcdef", "param2=1", "param3=3", "param4=XY"), containsString("element.value=aXYdef\n"));
		// no param4: the span is removed
		assertThat(step("EUStringReplace", "method=replacePosition", "param1=abcdef", "param2=1", "param3=3"), containsString("element.value=adef\n"));
	}

	@Test
	public void subString() throws Exception {
		assertThat(step("EUStringSubString", "method=IndexToEnd", "param1=abcdef", "param2=2"), containsString("element.value=cdef\n"));
		// IndexToIndex takes the same half-open span, so 1 to 3 of abcdef is bc.
		assertThat(step("EUStringSubString", "method=IndexToIndex", "param1=abcdef", "param2=1", "param3=3"), containsString("element.value=bc\n"));
	}

	@Test
	public void tokenizerFillsParserTable() throws Exception {
		// Tokens go to g_objParser under keys 0, 1 and 2 with CNT holding their count; the
		// delimiter | splits as a plain character, giving a, b and c.
		assertThat(step("EUStringTokenizer", "param1=a|b|c", "param2=|"), containsString("session.g_objParser={CNT=3, 2=c, 1=b, 0=a}\n"));
	}

	/**
	 * The timeout turns a padding loop that does not end into a failure rather than a hung run.
	 */
	@Test(timeout = 10000)
	public void padLeftAndRight() throws Exception {
		assertThat(step("EUpadString", "method=lpad", "param1=12", "param2=0", "length=5"), containsString("element.value=00012\n"));
		assertThat(step("EUpadString", "method=rpad", "param1=12", "param2=_", "length=5"), containsString("element.value=12___\n"));
		// a value already as long as the length stays as it is
		assertThat(step("EUpadString", "method=lpad", "param1=123456", "param2=0", "length=5"), containsString("element.value=123456\n"));
		// an empty pad pads nothing
		assertThat(step("EUpadString", "method=lpad", "param1=7", "param2=", "length=3"), containsString("element.value=7\n"));
		// An unknown method sets no element value at all, not even param1 unchanged.
		assertThat(step("EUpadString", "method=center", "param1=12", "param2=0", "length=5"), not(containsString("element.value")));
	}
}
