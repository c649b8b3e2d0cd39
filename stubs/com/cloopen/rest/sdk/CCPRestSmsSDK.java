// Stand-in for the cloopen SMS REST SDK (com.cloopen.rest.sdk): sends nothing and answers as the
// SDK does when its server cannot be reached (status code 172001).
package com.cloopen.rest.sdk;

import java.util.HashMap;

public class CCPRestSmsSDK {

    public void init(String serverIP, String serverPort) {
    }

    public void setAccount(String accountSid, String accountToken) {
    }

    public void setAppId(String appId) {
    }

    public HashMap<String, Object> sendTemplateSMS(String to, String templateId, String[] datas) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("statusCode", "172001");
        result.put("statusMsg", "网络错误");
        return result;
    }
}
