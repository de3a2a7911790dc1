/*
 * Holds a loyalty web service answer: an error flag, a message, an access token and a point total.
 * Every field is boxed or a reference, so each one can be null.
 */
package net.ralleria.wereldhaveshoppinglibrary.object.fidelity;

/**
 * Answer of the loyalty web service
 */
public class FidelityWSResponse {
    /**
     * This is a boxed Boolean. Writing if (getError()) throws a NullPointerException when the
     * value was never set.
     */
    private Boolean error;
    private String msg;
    private String access_token;
    /**
     * This is a boxed Integer, so arithmetic on it throws when no total was set.
     */
    private Integer totalPoint;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Integer getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(Integer totalPoint) {
        this.totalPoint = totalPoint;
    }
}
