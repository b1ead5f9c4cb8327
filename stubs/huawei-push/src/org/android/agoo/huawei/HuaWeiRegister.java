// Stand-in for the Umeng Huawei push channel (org.android.agoo.huawei.HuaWeiRegister), an outside push
// service: registering the Huawei channel does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
