/*
 * Action element that writes the content of its param1 setting to the log through LogWriter. Each
 * line is tagged with the call key, the ANI and an application[service code], element prefix, all
 * taken from session data. It declares no element data and does not change the session, and it has
 * no try block, so any exception here leaves doAction.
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

import java.util.Hashtable;

public class EULogWrite extends ActionElementBase implements ElementInterface {

	public final String getElementName() {
		return "EULogWrite";
	}

	public final String getDisplayFolderName() {
		return "Utils";
	}

	public final String getDescription() {
		return "Writing the log";
	}

	public final Setting[] getSettings() throws ElementException {

		Setting[] settings = new Setting[1];
		
		settings[0] = new Setting("param1", 
				"param1", 
				"로그에 남길 데이터", 
				true, 
				true, 
				true, 
				Setting.SETTING_TYPE_STRING);

		return settings;
	}

	public final ElementData[] getElementData() throws ElementException {

		ElementData[] elemDatas = null;

		return elemDatas;
	}

	public final void doAction(String stNextTransition, ActionElementData data)
			throws ElementException, AudiumException {
		PropertyRead		pr	=	null;
		LogWriter 		lw 	= 	null;
		// 콜키 
		String callkey;
		String ani;
		// 로그처리 파트
		String LogInfo; // 어플리케이션 정보
		String svcCode;

		ActionElementConfig aec 		= data.getActionElementConfig();
		pr 								= new PropertyRead();
		lw 								= new LogWriter();

		// Held as Object so that a Hashtable value can be told apart from a plain string below.
		Object stParam 					= aec.getSettingValue("param1",	data);

		//로그처리 부분

		svcCode = (String) data.getSessionData("m_strSvcCode");
		if(svcCode == null) svcCode = "";
		LogInfo = data.getApplicationName() + "[" + svcCode + "], " + data.getCurrentElement();
		
		// Absent session keys become empty strings, so the call key and ANI handed to write are
		// never null.
		callkey 	= (String) data.getSessionData("m_strCallkey");
		if (callkey == null) callkey = "";
		ani 		= (String) data.getSessionData("m_strAnyNum");
		if (ani == null) ani = "";
		
		// A Hashtable is logged in its toString form; any other value is cast to String, so a
		// value of another type throws ClassCastException.
		if(stParam instanceof java.util.Hashtable){
			lw.write("1", "0", callkey, LogInfo, ani, stParam.toString());
		}else {
			String tempStr = (String)stParam;
			
			lw.write("1", "0", callkey, LogInfo, ani, tempStr);
		}
		
		pr = null;
		lw = null;
		 
		return;
	}
}
