/*
 * Stores car model data. Each instance has its own list of string maps. Statically there is a
 * brand-keyed map of Datas and a list of such maps shared by all instances. getCarLogoUrl looks a
 * brand up through that list to find its logo URL. getLocalCarBitmapByUrl loads an image saved
 * under DataCommon.CarImage_Path, found by the last path segment of a URL.
 */
package com.norvedor.g1app.data;

import android.graphics.Bitmap;

import com.norvedor.g1app.data.CarModelForParse.Datas;
import com.norvedor.g1app.func.share.ShareState;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有车型 对象
 *
 */

public class DataAllCarType implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Map<String, String>> mCarDataList = new ArrayList<Map<String, String>>();
    private static List<Map<String,Datas>> carList = null;
    private static Map<String,Datas> carDataMap = null;

    static {
        // These checks always pass at class load, so both statics start non-null.
        if(carDataMap==null){
            carDataMap= new HashMap<String,Datas>();
        }
        if(carList==null){
            carList= new ArrayList<Map<String, Datas>>();
        }
    }

    public static Map<String,Datas> getCarDataMap(){
        return carDataMap;
    }
    /**
     * A null argument is ignored and the current map is kept.
     */
    public static void setCarDataMap(Map<String,Datas> dat){
        if(dat!=null) {
            carDataMap = dat;
        }
    }
    public List<Map<String, String>> getCarDataList() {
        return mCarDataList;
    }
    public static List<Map<String,Datas>> getCarList() {
        // Adds the current carDataMap when asked; contains compares maps by equality, so an equal
        // map already in the list is not added again.
        if (!carList.contains(carDataMap)) {
            carList.add(carDataMap) ;
        }
        return (List<Map<String, Datas>>)carList;
    }
    public static void setCarList(List<Map<String,Datas>> carlist){
        carList=carlist;
    }

    //根据品牌名，获取品牌logo
    public static String getCarLogoUrl(String brand) {
        /* ps: 如果没有找到车型，暂无url，返回null*/
        String url = null;

        // Brand "1" returns null at once.
        if ("1".equals(brand)) {
            return url;
        }


        if(carDataMap!=null && carDataMap.size()>0){
            //调用getCarlist（）方法遍历得到的车型List集合
            for(int i=0;i<getCarList().size();i++){
                //获取每个集合实例
                Map<String, Datas> SbrandMap = getCarList().get(i);
                // If a list entry lacks the brand, the search ends with null instead of checking
                // later entries.
                Datas getBrandLogo = SbrandMap.get(brand);
                if (getBrandLogo == null) {
                    return url;
                }
                String getCarName = getBrandLogo.car_name;
                // The logo is returned only when the entry's car_name equals the key, and it is
                // read from carDataMap, not from the list entry; a key whose car_name differs
                // moves on to the next map.
                if (brand.equals(getCarName)) {
                    Datas bean = getCarDataMap().get(brand);
                    return bean.logo;
                }
            }
        }
        return url;
    }

    public static Bitmap getLocalCarBitmapByUrl(String url){
        Bitmap bitmap=null;

        // Example: "a/b/logo.png" gives "logo.png"; a url with no '/' is used whole, since
        // lastIndexOf returns -1 and the substring starts at 0.
        String imgName = url.substring(url.lastIndexOf("/")+1);

        bitmap = ShareState.loadBitmap(new File(DataCommon.CarImage_Path, imgName).getAbsolutePath());

        return bitmap;
    }
    public void setCarDataList(List<Map<String, String>> carDataList) {
        this.mCarDataList = carDataList;
    }
}
