package uyg.kiblepusulasi.util;

/**
 * Configuration attributes of the user e.g. name, email, phone and city.
 *
 */
public class UserConfig {

    /**
     * Name of the user
     */
    private String userName;

    /**
     * Email of the user
     */
    private String userEmail;

    /**
     * Phone of the user
     */
    private String userPhone;

    /**
     * City of the user
     */
    private String userCity;

    /**
     * A plain mutable holder with no validation. Each getter returns null until its setter has
     * been called.
     */
    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getUserEmail() {
        return userEmail;
    }

    public final void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public final String getUserPhone() {
        return userPhone;
    }

    public final void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public final String getUserCity() {
        return userCity;
    }

    public final void setUserCity(String userCity) {
        this.userCity = userCity;
    }
}
