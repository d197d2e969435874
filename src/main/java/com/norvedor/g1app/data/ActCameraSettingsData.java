/*
 * Result type for camera settings that adds nothing to ResultData.
 */
package com.norvedor.g1app.data;

public class ActCameraSettingsData extends  ResultData {
}
