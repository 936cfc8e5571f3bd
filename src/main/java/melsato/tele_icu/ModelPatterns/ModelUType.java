package melsato.tele_icu.ModelPatterns;

/**
 * One user type (designation) of the registration spinner: id is the server's type_id, name its
 * user_type. Both are Strings; the spinner's prompt and "Others" rows use id "-1".
 */
public class ModelUType {
    public String id, name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
