/*
 * Plain holder for a file's url and file_identifier strings.
 */
package com.drabetro.cloud.entities;

public class FileEntity {
    public String url;
    public String file_identifier;
}
