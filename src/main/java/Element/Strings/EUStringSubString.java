/*
 * Returns part of a configured string as the element data "value", cut by one of two methods
 * chosen in the "method" setting. In "IndexToEnd" mode the substring runs from the index in param2
 * to the end of param1. In "IndexToIndex" mode it runs from the index in param2 up to, but not
 * including, the index in param3. Call key and caller number come from session data, are used only
 * for log lines, and fall back to empty strings when absent.
 */
package Element.Strings;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.Dependency;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EUStringSubString extends ActionElementBase implements ElementInterface
{

	public final String getElementName()
	{
		return "EUStringSubString";
	}

	public final String getDisplayFolderName()
	{
		return "Strings";
	}

	public final String getDescription()
	{
		return "This action element performs basic append String functions.";
	}

	/**
	 * Declares four settings: the method choice, which defaults to "IndexToEnd", followed by
	 * param1, param2 and param3.
	 */
	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settingArray = new Setting[4];
		//명령어 설정
		settingArray[0] = new Setting("method", "method", "The method to be performed on the Param", true, true, false, new String[]{"IndexToEnd", "IndexToIndex"});
		settingArray[0].setDefaultValue( "IndexToEnd" );
		//파라미터1
		settingArray[1] = new Setting("param1", "Param1", "", true, true, true, Setting.SETTING_TYPE_STRING);

		settingArray[2] = new Setting("param2", "Param2", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[3] = new Setting("param3", "Param3", "", false, true, true, Setting.SETTING_TYPE_STRING);

		// 의존성 정의
		Dependency d1 = new Dependency(settingArray[0].getRealName(), "IndexToEnd", 1);
		// d1 and d2 tie a setting to one of the two method values, with the same third argument in
		// both.
		Dependency d2 = new Dependency(settingArray[0].getRealName(), "IndexToIndex", 1);

		Dependency daFunction1[] = {d1, d2};
		Dependency daFunction2[] = {d1, d2};
		// param3 gets only d2, so it is linked to "IndexToIndex" alone, while param1 and param2
		// are linked to both methods.
		Dependency daFunction3[] = {d2};
		settingArray[1].setDependencies(daFunction1);
		settingArray[2].setDependencies(daFunction2);
		settingArray[3].setDependencies(daFunction3);

		return settingArray;
	}

	public final ElementData[] getElementData() throws ElementException
	{
		ElementData[] elementDataArray = new ElementData[1];
		elementDataArray[0] = new ElementData("value", "The result of performing the operation with the parameters.");
		return elementDataArray;
	}

	public final void doAction( String stName, ActionElementData objActionData ) throws ElementException, AudiumException
	{
		LogWriter lw;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		ActionElementConfig config = objActionData.getActionElementConfig();
		lw = new LogWriter();		
		sw = new java.io.StringWriter();
		pw = new java.io.PrintWriter(sw);		
		String stCallKey = "";	String stAni = ""; 
		svcCode = (String)objActionData.getSessionData("m_strSvcCode");
		if( svcCode == null ) svcCode = "";
		// LogInfo is built before the try block so that the catch block can still use it.
		LogInfo = objActionData.getApplicationName() + "[" + svcCode + "], " + objActionData.getCurrentElement();		
		try
		{	
			stCallKey  = (String)objActionData.getSessionData("m_strCallkey");
			if( stCallKey  == null ) stCallKey  = "";	
			stAni      = (String)objActionData.getSessionData("m_strAnyNum");
			if( stAni  == null ) stAni      = "";		

			// When the method resolves to null, nothing is stored and nothing is logged.
			String method = config.getSettingValue("method", objActionData);

			if( method != null )
			{
				// The empty-string default is what gets stored when param1 or param2 is not
				// configured, when the method matches neither mode, or when the indices are not in
				// ascending order.
				String strSubStringData = "";
				if( config.containsSetting("param1") && config.containsSetting("param2") )
				{
					String param1 = config.getSettingValue("param1", objActionData);
					String param2 = config.getSettingValue("param2", objActionData);
					int nStart = 0;
					int nEnd = 0;

					if( method.equals( "IndexToEnd" ) )
					{
						// For example, param1 "ABCDEF" with param2 "2" gives "CDEF". A non-numeric
						// index or one beyond the string length throws; the catch block logs it
						// and no value is set.
						nStart = Integer.parseInt(param2);
						strSubStringData = param1.substring(nStart, param1.length());
					}
					else if( method.equals( "IndexToIndex" ) )
					{
						if( config.containsSetting( "param3" ) )
						{
							String param3 = config.getSettingValue("param3", objActionData);
								// For example, "ABCDEF" with param2 "1" and param3 "4" gives
								// "BCD".
								nStart = Integer.parseInt(param2);
								nEnd = Integer.parseInt(param3);
							// Equal or reversed indices leave the result as "" rather than letting
							// substring throw. An end index past the string length still throws
							// and is logged.
							if( nStart < nEnd )
								strSubStringData = param1.substring(nStart, nEnd);
						}
					}
				}
				// The value is stored and logged on each path that gets here, even when it is
				// still the empty default.
				objActionData.setElementData( "value", strSubStringData );
				lw.write("2","0", stCallKey, LogInfo, stAni,"[StringSubString]"+"["+strSubStringData+"]");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1","3", stCallKey, LogInfo, stAni, sw.toString());
		}
	}
}
