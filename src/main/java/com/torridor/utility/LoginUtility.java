/*
 * Holds the logged-in user's profile as the login answer gives it: ids and names for the user,
 * branch and organization, a photo value and a nested device record with the push token. Every
 * field is exposed only through a getter. device starts as an empty Device rather than null.
 */
package com.torridor.utility;

import java.io.Serializable;

/** The logged-in user, as the LOGIN answer gives it. */
public class LoginUtility implements Serializable {
    private String user_id;
    private String email;
    private String firstname;
    private String photo;
    private String branch_id;
    private String branch_name;
    private String organization_id;
    private String organization_name;
    private Device device = new Device();

    public String getUser_id() { return user_id; }

    public String getEmail() { return email; }

    public String getFirstname() { return firstname; }

    public String getPhoto() { return photo; }

    public String getBranch_id() { return branch_id; }

    public String getBranch_name() { return branch_name; }

    public String getOrganization_id() { return organization_id; }

    public String getOrganization_name() { return organization_name; }

    public Device getDevice() { return device; }

    /**
     * Device is Serializable too, because serializing a LoginUtility also serializes its device
     * field.
     */
    public static class Device implements Serializable {
        private String push_token;

        public String getPush_token() { return push_token; }
    }
}
