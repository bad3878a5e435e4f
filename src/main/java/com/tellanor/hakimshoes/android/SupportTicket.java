/*
 * Holds one ticket's fields as ActivitySupport reads them.
 */
package com.tellanor.hakimshoes.android;

/**
 * A warranty, worn-product or support ticket as the server lists it. status is "0" waiting, "1"
 * accepted or answered, "2" rejected.
 */
public final class SupportTicket {

    /**
     * Position in the server's list, counting from 1.
     */
    public int rowNumber;
    public int id;
    public String title;
    public String message;
    public String date;
    public String option;
    public String status;
    public String serial;
    public String answer;
}
