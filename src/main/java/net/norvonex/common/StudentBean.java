package net.norvonex.common;

import java.io.Serializable;

/**
 * A board, class or subject: its id and name. Lists of it are cached in "dash.db".
 */
public class StudentBean implements Serializable {

    private String id;
    private String name;
    private String createdOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
