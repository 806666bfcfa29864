package app.binding.model;

import java.io.Serializable;

/**
 * Fields are set once by the constructor and read through getters, but they stay public and
 * writable. No field is transient, so token is serialized along with the rest.
 */
public class UserProfile implements Serializable {
    public String address;
    public String city;
    public String country;
    public String email;
    public String name;
    public String phone;
    public String state;
    public String token;
    public String zip;
    /** "true" marks the address last chosen for shipping. */
    public String sku = "false";

    /**
     * Argument order differs from field order. Pass name, email, phone, address, city, state, zip,
     * country, token in that sequence.
     */
    public UserProfile(String name, String email, String phone, String address, String city, String state, String zip, String country, String token) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.token = token;
    }

    public String getEmail() {
        return this.email;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCity() {
        return this.city;
    }

    public String getState() {
        return this.state;
    }

    public String getZip() {
        return this.zip;
    }

    public String getCountry() {
        return this.country;
    }

    public String getToken() {
        return this.token;
    }

    public String getSku() {
        return this.sku;
    }

    /** The street line, shown first in the address row. */
    public String getBadge() {
        return this.address;
    }

    /** The state, shown after the street unless it is only "." or ",". */
    public String getDescription() {
        return this.state;
    }

    /** The saved address's id (held in token), which deleting it needs. */
    public String getFootnote() {
        return this.token;
    }
}
