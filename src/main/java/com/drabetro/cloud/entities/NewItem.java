/*
 * One news entry with a title and a URL. It is Serializable so a list of them can travel as an
 * intent extra.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class NewItem implements Serializable {
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
