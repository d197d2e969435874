package com.norvedor.g1app.data;

/**
 * Common part of the result events posted on the EventBus: the server's code, the state, the
 * message and the raw result text.
 */
public class ResultData {

    /**
     * Each stays 0 or null until set; subclasses add their own fields on top.
     */
    private int code;
    private int state;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so each subclass event logs under its own name.
        return getClass().getSimpleName() + "{" +
                "code=" + code +
                ", state=" + state +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
