package com.jaltatix.entity;

/**
 * The answer to a mail/SMS code request: result ("sendSuccess", "sendFailed", ...) and the code sent.
 */
public class MailCodeResult {
    private String result;
    private String random;

    public String getResult() {
        return result;
    }

    public String getRandom() {
        return random;
    }
}
