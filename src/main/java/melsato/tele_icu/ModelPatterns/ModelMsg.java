/*
 * Holds one message record: content, sender, receiver, id, time, para and monitor as strings, and
 * four ints (ack, delivered, seen, selection). Each field has a plain getter and setter with no
 * checks, and the public fields can also be written directly.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelMsg {


    public String msgContent, msgSender, msgReceiver, msgId, time, para, monitor;
    /**
     * Only selection has an explicit initializer, but ack, delivered and seen also start at 0,
     * since Java zeroes unset int fields; nothing limits which int values are stored.
     */
    public int ack, delivered, seen, selection = 0;

    public ModelMsg() {
    }

    public int getAck() {
        return ack;
    }

    public int getDelivered() {
        return delivered;
    }

    public String getMonitor() {
        return monitor;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgReceiver() {
        return msgReceiver;
    }

    public String getMsgSender() {
        return msgSender;
    }

    public String getPara() {
        return para;
    }

    public int getSeen() {
        return seen;
    }

    public int getSelection() {
        return selection;
    }

    /**
     * time is stored as a string, so ordering messages by it depends on its text format.
     */
    public String getTime() {
        return time;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgReceiver(String msgReceiver) {
        this.msgReceiver = msgReceiver;
    }

    public void setMsgSender(String msgSender) {
        this.msgSender = msgSender;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
