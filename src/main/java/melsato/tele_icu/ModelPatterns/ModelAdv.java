/*
 * Holds a message id and its text as two public strings, each with a plain getter and setter and
 * no validation.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelAdv {

    public String msgId;
    public String msg;

    public ModelAdv() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
