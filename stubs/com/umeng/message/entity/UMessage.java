/*
 * Stand-in for the Umeng push SDK's UMessage: a push message with its title and text.
 */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;

    public UMessage() {
    }
}
