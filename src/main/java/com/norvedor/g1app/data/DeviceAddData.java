/*
 * Holds the IMEI, key and SIM strings for a device being added, plus an int state flag, on top of
 * whatever ResultData carries. Each field is set and read through its own plain getter and setter.
 */
package com.norvedor.g1app.data;

public class DeviceAddData extends ResultData
{
	private String mDevieceIMei;
	private String mDevieceKey;
	private String mDevieceSim;

	private int isFromAddDevicestate;
	
	
	public int getIsFromAddDevicestate() {
		return isFromAddDevicestate;
	}
	public void setIsFromAddDevicestate(int isFromAddDevicestate) {
		this.isFromAddDevicestate = isFromAddDevicestate;
	}
	public String getmDevieceIMei()
	{
		return mDevieceIMei;
	}
	public String getmDevieceKey()
	{
		return mDevieceKey;
	}
	public void setmDevieceIMei(String mDevieceIMei)
	{
		this.mDevieceIMei = mDevieceIMei;
	}
	public void setmDevieceKey(String mDevieceKey)
	{
		this.mDevieceKey = mDevieceKey;
	}

	public String getmDevieceSim()
	{
		return mDevieceSim;
	}

	public void setmDevieceSim(String mDevieceSim)
	{
		this.mDevieceSim = mDevieceSim;
	}

	@Override
	public String toString()
	{
		// The text leaves out the SIM value and the state flag.
		return "DeviceAddData [mDevieceIMei=" + mDevieceIMei + ", mDevieceKey=" + mDevieceKey + "]";
	}

	

}
