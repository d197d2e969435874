/* Stand-in for the Baidu Map SDK's MKOLUpdateElement: a city map held locally, with its download ratio (0-100). */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    public int cityID;
    public String cityName;
    public int ratio;
    /** Package size in bytes. */
    public int size;
}
