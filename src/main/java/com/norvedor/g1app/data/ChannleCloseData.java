package com.norvedor.g1app.data;

//当channel对端断开
public class ChannleCloseData  extends ResultData{
}
