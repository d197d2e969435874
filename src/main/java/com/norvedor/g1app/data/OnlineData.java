package com.norvedor.g1app.data;

/**
 * 车辆在线状态
 */

public class OnlineData extends ResultData
{

}
