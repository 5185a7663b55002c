/*
 * Serializable carrier for the outcome of an operation: an event code, an error message, a long
 * netSuccess value and a result bean, each with a plain getter and setter. Serializing an instance
 * with a non-null bean needs the ResultBean to be Serializable as well.
 */
package app.ui;

import java.io.Serializable;

import lhzy.com.bluebee.m.ResultBean;

public class ResultEvent implements Serializable {

    private String errorMsg;
    private int event;
    private long netSuccess;
    private ResultBean<?> resultBean;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public long getNetSuccess() {
        return netSuccess;
    }

    public void setNetSuccess(long netSuccess) {
        this.netSuccess = netSuccess;
    }

    public ResultBean<?> getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean<?> resultBean) {
        this.resultBean = resultBean;
    }
}
