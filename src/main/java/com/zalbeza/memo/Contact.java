/*
 * A plain data holder for one memo, with an id, title, text, due date, a millisecond value kept as
 * a String, the memo date and a sort-date string, all set through the constructor or through
 * setters.
 */
package com.zalbeza.memo;

public class Contact {

    //private variables
    private int id;
    private String titolo;
    private String memo;
    private String datascad;
    private String millisec;
    private String dataordina;
    private String datamemo;

    // Empty constructor
    public Contact() {

    }

    // constructor
    public Contact(int id, String titolo, String memo, String datascad, String millisec, String datamemo, String dataordina) {
        this.id = id;
        this.datamemo = datamemo;
        this.titolo = titolo;
        this.memo = memo;
        this.datascad = datascad;
        this.millisec = millisec;
        this.dataordina = dataordina;
    }

    // getting DATA MEMO
    public String getDatamemo() {
        return this.datamemo;
    }

    // setting DATA MEMO
    public void setDatamemo(String datamemo) {
        this.datamemo = datamemo;
    }

    // getting ID
    public int getId() {
        return this.id;
    }

    // setting id
    public void setId(int id) {
        this.id = id;
    }

    public String getTitolo() {
        return this.titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDatascad() {
        return this.datascad;
    }

    public void setDatascad(String datascad) {
        this.datascad = datascad;
    }

    /**
     * The value is returned as stored, as a String; any numeric use needs parsing by the caller.
     */
    public String getmillisec() {
        return this.millisec;
    }

    public void setmillisec(String millisec) {
        this.millisec = millisec;
    }

    public String getDataordina() {
        return this.dataordina;
    }

    public void setDataordina(String dataordina) {
        this.dataordina = dataordina;
    }

}
