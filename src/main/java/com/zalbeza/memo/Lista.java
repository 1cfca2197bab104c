package com.zalbeza.memo;

/**
 * Plain holder for one list of tblista: its id and its name.
 */
public class Lista {

    private int idlista;
    private String nomelista;

    public int getIdlista() {
        return idlista;
    }

    public void setIdlista(int idlista) {
        this.idlista = idlista;
    }

    public String getNomelista() {
        return nomelista;
    }

    public void setNomelista(String nomelista) {
        this.nomelista = nomelista;
    }
}
