// Stand-in for the WeChat SDK: the request and response types it knows.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
