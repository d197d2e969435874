/*
 * Declares no members, so it carries only the ResultData fields.
 */
package com.norvedor.g1app.data;

public class FrgCameraData extends ResultData
{

}
