/*
 * Holds a response about camera feature switches: result text, message, state, code and a nested
 * MyData. MyData has one int flag per feature plus a version name. Each field has a plain getter
 * and setter and appears in toString, so the whole response can be logged in one line.
 */
package com.norvedor.g1app.data;

public class CameraSwitchData {

    /**
     * Stays null until setData is called; nothing here creates it.
     */
    private MyData data;
    private String message;
    private String result;
    /**
     * state and code are separate ints; nothing in this class ties them to the result text.
     */
    private int state;
    private int code;
    /**
     * Prints data through MyData.toString, or the word null when data was never set.
     */
    @Override
    public String toString() {
        return "CameraSwitchData{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", state=" + state +
                ", code=" + code +
                '}';
    }

    public int getCode() {
        return code;
    }

    public MyData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public int getState() {
        return state;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(MyData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * This is an inner class, not a static one, so code outside must create it with an enclosing
     * instance, as in outer.new MyData().
     */
    public class MyData {
        /**
         * The flags are ints, not booleans, and this class gives no meaning to their values.
         */
        private int isvoice;
        private int iswifiap;
        private int ismusic;
        private int isupdate;
        private int isgesture;
        private int iscollsion;
        private String vername;
        private int ishigh;

        public int getIscollsion() {
            return iscollsion;
        }

        public int getIsgesture() {
            return isgesture;
        }

        public int getIshigh() {
            return ishigh;
        }

        public int getIsmusic() {
            return ismusic;
        }

        public int getIsupdate() {
            return isupdate;
        }

        public int getIsvoice() {
            return isvoice;
        }

        public int getIswifiap() {
            return iswifiap;
        }

        public String getVername() {
            return vername;
        }

        public void setIscollsion(int iscollsion) {
            this.iscollsion = iscollsion;
        }

        public void setIsgesture(int isgesture) {
            this.isgesture = isgesture;
        }

        public void setIshigh(int ishigh) {
            this.ishigh = ishigh;
        }

        public void setIsmusic(int ismusic) {
            this.ismusic = ismusic;
        }

        public void setIsupdate(int isupdate) {
            this.isupdate = isupdate;
        }

        public void setIsvoice(int isvoice) {
            this.isvoice = isvoice;
        }

        public void setIswifiap(int iswifiap) {
            this.iswifiap = iswifiap;
        }

        public void setVername(String vername) {
            this.vername = vername;
        }

        /**
         * vername is quoted, so an empty name shows as '' and a null one as 'null'.
         */
        @Override
        public String toString() {
            return "MyData{" +
                    "isvoice=" + isvoice +
                    ", iswifiap=" + iswifiap +
                    ", ismusic=" + ismusic +
                    ", isupdate=" + isupdate +
                    ", isgesture=" + isgesture +
                    ", iscollsion=" + iscollsion +
                    ", vername='" + vername + '\'' +
                    ", ishigh=" + ishigh +
                    '}';
        }
    }
}
