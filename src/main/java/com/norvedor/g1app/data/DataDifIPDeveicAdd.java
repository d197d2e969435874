package com.norvedor.g1app.data;

/**
 * 不同IP添加设备的结果: state 1 success, -1 failure with its message.
 */
public class DataDifIPDeveicAdd extends ResultData {
}
