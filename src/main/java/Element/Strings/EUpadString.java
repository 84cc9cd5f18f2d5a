/*
 * Pads the string in param1 to the width given in "length" by calling ArsLib's lpad or rpad, as
 * picked by the "method" setting, and stores the result as element data "value". param2 supplies
 * the pad text. Any exception, such as a non-numeric length, is logged as a stack trace and leaves
 * "value" unset. A successful run writes no log line.
 */
package Element.Strings;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.ArsLib;
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EUpadString extends ActionElementBase implements ElementInterface
{	
	
	
	public final String getElementName()
	{
		return "EUpadString";
	}

	public final String getDisplayFolderName()
	{
		return "Strings";
	}

	public final String getDescription()
	{
		return "";
	}

	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settingArray = new Setting[4];
		//명령어 설정
		settingArray[0] = new Setting("method", "method", "The method to be performed on the Param", true, true, false, new String[]{"lpad", "rpad"});
		settingArray[0].setDefaultValue( "lpad" );
		//파라미터1
		settingArray[1] = new Setting("param1", "Param1", "", true, true, true, Setting.SETTING_TYPE_STRING);

		settingArray[2] = new Setting("param2", "Param2", "", false, true, true, Setting.SETTING_TYPE_STRING);
		// "length" is declared as a string setting and is only turned into a number inside
		// doAction.
		settingArray[3] = new Setting("length", "length", "", true, true, true, Setting.SETTING_TYPE_STRING);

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
		sw = new java.io.StringWriter();
		pw = new java.io.PrintWriter(sw);
		lw = new LogWriter();
		
		// ArsLib performs the padding itself; this element only collects the arguments and picks
		// lpad or rpad.
		ArsLib arslib = new ArsLib();
		String stCallKey = "";	String stAni = ""; 
		svcCode = (String)objActionData.getSessionData("m_strSvcCode");
		if( svcCode == null ) svcCode = "";
		LogInfo = objActionData.getApplicationName() + "[" + svcCode + "], " + objActionData.getCurrentElement();		
		try
		{	
			stCallKey  = (String)objActionData.getSessionData("m_strCallkey");
			if( stCallKey  == null ) stCallKey  = "";	
			stAni      = (String)objActionData.getSessionData("m_strAnyNum");
			if( stAni  == null ) stAni      = "";		

			String method = config.getSettingValue("method", objActionData);			
			if( method != null ){

				// If param1 is not configured, an empty string is padded.
				String param1 = "";
				String param2 = "";
			
				int length = 0;
				
				if( config.containsSetting("param1")){
					param1 = config.getSettingValue("param1", objActionData);
				}

				// pad with a blank when no pad string is configured
				if( config.containsSetting("param2")){
					param2 = config.getSettingValue("param2", objActionData);
				}else{
					param2 = " ";
				}

				// A non-numeric or missing length throws here, before any value is set, and the
				// catch block logs it.
				length = Integer.parseInt(config.getSettingValue("length", objActionData));
				
				// A method other than "lpad" or "rpad" leaves "value" unset without any log line.
				if( method.equals( "lpad" ) )
					objActionData.setElementData( "value",arslib.lpad(param1, length, param2) );
				else if( method.equals( "rpad" ) )
					objActionData.setElementData( "value",arslib.rpad(param1, length, param2) );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1","3", stCallKey, LogInfo, stAni, sw.toString());
		}
	}
}
