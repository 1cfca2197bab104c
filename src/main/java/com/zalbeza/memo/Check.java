/*
 * A plain data holder for one checklist entry, with its own id, the id of its list, an integer
 * check state, the item text and a priority number.
 */
package com.zalbeza.memo;

@SuppressWarnings("WeakerAccess")
public class Check {
    private int idchk;
    private int idlista;
    private int itemcheck;
    private String itemlista;
    private int prioritynumber;

    public int getIdchk() {
        return this.idchk;
    }

    public void setIdchk(int idchk) {
        this.idchk = idchk;
    }

    /**
     * Priority is a bare int; this class sets no range or ordering for it.
     */
    public int getPrioritynumber() { return this.prioritynumber; }

    public void setPrioritynumber(int prioritynumber) {
        this.prioritynumber = prioritynumber;
    }

    public String getItemlista() {
        return this.itemlista;
    }

    public void setItemlista(String itemlista) {
        this.itemlista = itemlista;
    }

    public int getItemcheck() {
        return this.itemcheck;
    }

    public void setItemcheck(int itemcheck) {
        this.itemcheck = itemcheck;
    }

    public int getIdlista() {
        return this.idlista;
    }

    public void setIdlista(int idlista) {
        this.idlista = idlista;
    }

}
