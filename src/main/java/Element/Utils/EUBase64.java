/*
 * Base64-encodes param1 or decodes param2, and stores the text result as element data keyed by the
 * current element's name rather than a declared name. Both conversions treat the text as UTF-8.
 * The two static helpers can also be called directly.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import java.util.Base64;

public class EUBase64 extends ActionElementBase implements ElementInterface
{
	
	public final String getElementName()
	{
		return "EUBase64";
	}

	public final String getDisplayFolderName()
	{
		return "Utils";
	}

	public final String getDescription()
	{
		return "Encoding Base64";
	}

	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settingArray = new Setting[2];
		
		settingArray[0] = new Setting("param1", "param1", "Encoding 대상 데이터", true, true, true, Setting.SETTING_TYPE_STRING);		
		settingArray[1] = new Setting("param2", "param2", "Decoding 대상 데이터", true, true, true, Setting.SETTING_TYPE_STRING);		

		return settingArray;
	}

	public final ElementData[] getElementData() throws ElementException
	{
		// No element data is declared, even though doAction stores a value under the element's own
		// name.
		return null;
	}

	public final void doAction( String name, ActionElementData actionData ) throws ElementException, AudiumException
	{
		PropertyRead pr = null;
		LogWriter lw = null;
		ActionElementConfig config = actionData.getActionElementConfig();
		pr = new PropertyRead();
		lw = new LogWriter();

		String stParam1 = config.getSettingValue("param1", actionData);	
		String stParam2 = config.getSettingValue("param2", actionData);	
		
		// encoding takes precedence; decoding only when param1 is empty
		if(stParam1.length() > 0)
		{
			// For example, param1 " abc " is trimmed to "abc" and stored as "YWJj".
			actionData.setElementData(actionData.getCurrentElement(), BASE64Encoding(stParam1));
		}
		else if(stParam2.length() > 0)
		{
			// When both parameters are empty, no value is stored.
			actionData.setElementData(actionData.getCurrentElement(), BASE64Decoding(stParam2));
		}
	}

	/**
	 * Trims the input, encodes its UTF-8 bytes with the standard Base64 alphabet, and returns ""
	 * if the encoding is unsupported.
	 */
	public static String BASE64Encoding(String str)
	{
		String stEncode = "";

		try
		{
			//BASE64
			stEncode = str.trim();
			stEncode = Base64.getEncoder().encodeToString(stEncode.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return stEncode;
	}

	/**
	 * Uses the MIME decoder, which skips characters outside the Base64 alphabet, such as line
	 * breaks, so wrapped input decodes. Malformed input is caught and returns "". For example,
	 * "YWJj" gives "abc".
	 */
	public static String BASE64Decoding(String str)
	{
		String stDecode = "";

		try
		{
			//BASE64
			byte  bDec[];
			bDec = Base64.getMimeDecoder().decode(str);
			
			stDecode = new String(bDec, 0, bDec.length, "UTF-8");
		}
		catch (IOException | IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		return stDecode;
	}
}
