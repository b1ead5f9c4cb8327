// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.YSFUserInfo): the signed-in user's id and
// profile data (a JSON string) handed to the chat service.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
