package com.norvedor.g1app.data;

/**
 * 设备切换
 */

public class SwitchDeviceData extends ResultData
{

}
