/*
 * Gives the shape for parsing a car-model list response: result and message texts plus a list of
 * Datas entries, each with public logo, id, name and initial fields.
 */
package com.norvedor.g1app.data;

import java.util.List;

/*
 *  for parse only
 */
public class CarModelForParse {

    public List<Datas> data;
    public String result;
    public String message;

    public class Datas {

        public String logo;
        public String car_id;
        public String car_name;
        public String initial;

        @Override
        public String toString() {
            return "Datas [logo=" + logo + ", car_id=" + car_id + ", initial="
                    + initial + ", car_name=" + car_name + "]";
        }
    }
}
