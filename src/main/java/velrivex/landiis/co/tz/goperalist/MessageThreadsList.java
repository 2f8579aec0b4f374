/*
 * Value holder for one message: six strings fixed by the constructor and read back through
 * getters. There are no setters, so an instance never changes after it is built.
 */
package velrivex.landiis.co.tz.goperalist;

/**
 * One chat message or thread: who sent it to whom (names and ids), the text and its date.
 */
public class MessageThreadsList {

    private String sender_name;
    private String receiver_name;
    private String sender_id;
    private String receiver_id;
    private String message;
    private String date;

    /**
     * The order is sender name, receiver name, sender id, receiver id, message, date. All six are
     * Strings, so a swapped pair still compiles.
     */
    public MessageThreadsList(String sender_name, String receiver_name, String sender_id, String receiver_id, String message, String date) {
        this.sender_name = sender_name;
        this.receiver_name = receiver_name;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.message = message;
        this.date = date;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
