package com.norvedor.g1app.data;

/**
 * 车辆状态
 */

public class FrgCarStateData extends ResultData
{

}
