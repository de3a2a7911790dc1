/*
 * Holds one account as text fields, with a getter and a setter for each. Nothing is checked or
 * converted, so every field is null until it is set and keeps whatever text it is given.
 */
package net.ralleria.wereldhaveshoppinglibrary.object;

/**
 * Account of the loyalty web service, filled by the account form or by a Facebook profile
 */
public class User {
    /**
     * This field is a separate copy from the token in FidelityWSResponse; nothing in this class
     * copies one into the other.
     */
    private String access_token;
    private String site_id;
    private String platform;
    /**
     * The birthday is stored as text, so no date format is checked or parsed here.
     */
    private String birthday;
    private String first_name;
    private String last_name;
    private String middle_name;
    private String name;
    private String email;
    private String username;
    /**
     * The password is kept as given in this object for as long as the object lives; setPassword
     * does not check or transform it.
     */
    private String password;
    private String hometown;
    private String location;
    private String locale;
    private String gender;
    private String link;
    /**
     * This field is set only through setFb_id; the class does not tie it to username or email.
     */
    private String fb_id;
    /**
     * This is a String, not a Boolean, so values such as "true", "1" or "" are all stored as
     * given.
     */
    private String verified;
    /**
     * work and education are single strings, so any structured value must already be flattened to
     * text before it is set.
     */
    private String work;
    private String education;

    /**
     * Getters return the stored reference, which is null when the setter was never called.
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }
}
