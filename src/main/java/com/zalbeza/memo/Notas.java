/*
 * Holds one record made of an int id and three String fields. The four-argument constructor fills
 * all of them in parameter order. The empty one leaves the id at 0 and the strings null until the
 * setters run. Nothing is checked, so any field may hold any value.
 */
package com.zalbeza.memo;

public class Notas {

    private int idnota;
    private String datanota;
    private  String notamemo;
    private String ordinanote;

    public Notas( int idnota, String datanota, String notamemo, String ordinanote) {

        this.idnota = idnota;
        this.datanota = datanota;
        this.notamemo = notamemo;
        this.ordinanote = ordinanote;

    }

    public Notas() {

    }

    public int getIdnota() {
        return idnota;
    }

    public void setIdnota(int idnota) {
        this.idnota = idnota;
    }

    public String getDatanota() {
        return datanota;
    }

    public void setDatanota(String datanota) {
        this.datanota = datanota;
    }

    public String getNotamemo() {
        return notamemo;
    }

    public void setNotamemo(String notamemo) {
        this.notamemo = notamemo;
    }

    public String getOrdinanote() {
        return ordinanote;
    }

    public void setOrdinanote(String ordinanote) {
        this.ordinanote = ordinanote;
    }

}
