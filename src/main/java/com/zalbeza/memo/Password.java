/*
 * Mutable holder for one stored entry: an int id and three String fields, each with a getter and a
 * setter. The fields are package-private, so code in the same package can also set them directly.
 */
package com.zalbeza.memo;

public class Password {

    int idpsw;
    String nomepsw;
    String passwordtext;
    String usertext;

    public String getUsertext() {
        return usertext;
    }

    public void setUsertext(String usertext) {
        this.usertext = usertext;
    }

    public int getIdpsw() {
        return idpsw;
    }

    public void setIdpsw(int idpsw) {
        this.idpsw = idpsw;
    }

    public String getNomepsw() {
        return nomepsw;
    }

    public void setNomepsw(String nomepsw) {
        this.nomepsw = nomepsw;
    }

    public String getPasswordtext() {
        return passwordtext;
    }

    public void setPasswordtext(String passwordtext) {
        this.passwordtext = passwordtext;
    }
}
